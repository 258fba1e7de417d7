/*
 * Runs the data repositories over real HTTP against GameServer, which startServer launches at the
 * root_url string before each test, with AccountApi pointed at the refresh_tokens string. Each
 * test gets a fresh database from DataTestSupport, shared by the puzzle repository, UserRepository
 * and every SynchronizationRepository built by sync(). Suspend repository calls run inside
 * runBlocking. Some tests start a throwaway com.sun HttpServer on a free port to return a chosen
 * status or body, and stop it in a finally block so a failed assertion still shuts it down.
 */
package com.fenrevik.slide.repository

import api.AccountApi
import app.auth.LoginCredentials
import app.puzzle.SlideApiService
import app.util.PreferenceStore
import com.fenrevik.data.promotion.PromotionPuzzleRepository
import com.fenrevik.slide.MigrationData
import com.fenrevik.slide.R
import com.fenrevik.slide.database.PuzzleStatus
import com.fenrevik.slide.database.PuzzleSyncStatus
import com.fenrevik.slide.repository.DataTestSupport.context
import com.fenrevik.slide.repository.DataTestSupport.response
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import gameserver.GameServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The data layer against the game-server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ServerDataTest {
    private val db = DataTestSupport.freshDatabase()
    private val puzzles = DataTestSupport.puzzleRepository(db)
    /**
     * This is a getter, not a stored value, so each use asks PreferenceStore.getInstance(context)
     * again.
     */
    private val pref get() = PreferenceStore.getInstance(context)
    /**
     * It is lateinit because it needs AccountApi's service, which exists only after startServer
     * has initialized AccountApi.
     */
    private lateinit var user: UserRepository

    @Before
    fun startServer() {
        // The order matters here: GameServer starts, then AccountApi is initialized, and only then
        // is AccountApi.getService() handed to UserRepository.
        GameServer.start(context.getString(R.string.root_url))
        AccountApi.initialize(context.getString(R.string.refresh_tokens))
        user = UserRepository.getInstance(db.getUserDao(), context, AccountApi.getService(), pref)
    }

    @After
    fun close() = db.close()

    /**
     * Each call builds a new SynchronizationRepository over the shared puzzle DAO and preferences.
     * Passing a client aims it at another server, and the default is AccountApi's service.
     */
    private fun sync(client: api.ServerAccessClient = AccountApi.getService()) =
        SynchronizationRepository(db.getPuzzleDao(), client, PromotionPuzzleRepository(context), pref)

    @Test
    fun mainDataIsDownloadedAndSaved() = runBlocking {
        user.getUuid()
        val main = MainDataRepository(db.getUserDao(), SlideApiService.getService(context), pref)
        // A timestamp of 0 asks for everything. The cast fails the test with a ClassCastException
        // on any result other than Success, and a fresh database saves the six puzzles as
        // DownloadedPuzzlesSaveResult(6, 0).
        val data = (main.fetchData(0) as Success).data
        assertEquals(DownloadedPuzzlesSaveResult(6, 0), puzzles.saveDownloadedPuzzles(data.puzzleList))
        assertEquals(setOf(3, 4, 5), data.puzzleList.map { it.size }.toSet())
        // Passing back the timestamp from the first reply returns no puzzles, because nothing is
        // newer.
        assertEquals(0, (main.fetchData(data.timestamp) as Success).data.puzzleList.size)

        // The nested runBlocking turns the suspend lookup into a plain (Int) -> Boolean for
        // replace, and an unknown id counts as not completed.
        val isCompleted = { id: Int -> runBlocking { puzzles.getPuzzleOrNull(id)?.isCompleted ?: false } }
        PromotionPuzzleRepository(context).replace(data.promotionPuzzles, isCompleted)
        // Puzzle 105 is offered with 20 extra points while it is uncompleted. After
        // completePuzzle(105, ...), the same replace call leaves it out.
        assertEquals(20, PromotionPuzzleRepository(context).getPromotionPuzzle(105)?.additionalPoint)
        puzzles.completePuzzle(105, "", 1, 1)
        PromotionPuzzleRepository(context).replace(data.promotionPuzzles, isCompleted)
        assertNull(PromotionPuzzleRepository(context).getPromotionPuzzle(105))
    }

    @Test
    fun anOverloadedServerIsReportedBusyAndOtherErrorsAsALoadFailure() = runBlocking {
        user.getUuid()
        // The handler lambda reads this var on every request, so changing it between fetches
        // changes the server's reply.
        var status = 503
        val server = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // A length of -1 sends the status with no body.
        server.createContext("/") { ex -> ex.sendResponseHeaders(status, -1); ex.close() }
        server.start()
        try {
            val api = AccountApi.createRetrofit("http://localhost:${server.address.port}/", null).create(SlideApiService::class.java)
            val main = MainDataRepository(db.getUserDao(), api, pref)
            // A 503 maps to Busy, while the 500 below maps to Idle.
            assertEquals(Busy, main.fetchData(0))
            status = 500
            assertEquals(Idle, main.fetchData(0))
        } finally {
            server.stop(0)
        }
    }

    @Test
    fun syncMarksOnlyReturnedPuzzlesAndTheAccountMigratesTheProgress() = runBlocking {
        // registerUser must succeed and yield an invite code before any progress exists to sync.
        assertTrue(user.registerUser() is Success)
        assertTrue(user.getInviteCode().isNotEmpty())
        puzzles.saveDownloadedPuzzles(listOf(response(101), response(999)))
        puzzles.startPuzzle(101)
        puzzles.completePuzzle(101, "1,2,3,4,5,6,7,8,E", 3, 42)
        puzzles.startPuzzle(999)
        puzzles.savePlayingState(999, "1,2,3,4,5,6,7,E,8", 1)
        user.addPoint(25)

        val repository = sync()
        // Only 101 was completed, so only 101 becomes COMPLETED. Puzzle 999 has only a saved
        // playing state, so it stays UNSYNC and isSyncNeeded() stays true.
        repository.sync(user)
        assertEquals(PuzzleSyncStatus.COMPLETED, puzzles.getPuzzle(101).syncStatus)
        assertEquals(PuzzleSyncStatus.UNSYNC, puzzles.getPuzzle(999).syncStatus)
        assertTrue(repository.isSyncNeeded())

        val credentials = LoginCredentials().apply { email = "a@example.com"; password = "secret1" }
        val service = AccountApi.getService()
        // Registering the current uuid with the credentials returns the email as the body, and
        // migrate then fetches the account as another device would.
        assertEquals(credentials.email, service.register(user.getUuid(), credentials).execute().body())
        val reply = service.migrate("another-device", credentials).execute().body()
        val data = Gson().fromJson(reply, MigrationData::class.java)
        puzzles.resetData(data.puzzles)
        user.resetUser(data.userInfo[0])
        val migrated = puzzles.getPuzzle(101)
        // This traces completePuzzle(101, ..., 3, 42) after the round trip: movesCount 3,
        // topPlayTime 42 and completeCount 1. Puzzle 999 never synced, so resetData leaves it out.
        assertEquals(listOf(PuzzleStatus.COMPLETED, 1, 42, 3), listOf(migrated.status, migrated.completeCount, migrated.topPlayTime, migrated.movesCount))
        assertNull(puzzles.getPuzzleOrNull(999))
        // The migrated account has id 2 and keeps the 25 points added before the sync.
        assertEquals(listOf(2, 25), listOf(user.getId(), db.getUserDao().getLatestUser()!!.point))
    }

    @Test
    fun aFailedUploadKeepsThePuzzlesPending() = runBlocking {
        puzzles.saveDownloadedPuzzles(listOf(response(101)))
        puzzles.startPuzzle(101)
        puzzles.savePlayingState(101, "1,2,3,4,5,6,7,E,8", 1)
        // The repository is built while the server is down, so its first sync has to fail.
        GameServer.stop()
        val repository = sync()
        try {
            // There is no catch, so the test passes only if sync returns normally on failure. The
            // finally block restarts GameServer either way.
            repository.sync(user)
        } finally {
            GameServer.start(context.getString(R.string.root_url))
        }
        assertEquals(PuzzleSyncStatus.UNSYNC, puzzles.getPuzzle(101).syncStatus)
        // After a failed upload, isExecuting must be false again so that a later sync is possible.
        assertFalse(repository.isExecuting)

        val garbled = HttpServer.create(InetSocketAddress("localhost", 0), 0)
        // The body is well-formed JSON, but "point" is a string, so the reply is unusable even
        // with status 200.
        val body = "{\"point\":\"x\"}".toByteArray()
        garbled.createContext("/") { ex -> ex.sendResponseHeaders(200, body.size.toLong()); ex.responseBody.use { it.write(body) } }
        garbled.start()
        try {
            val client = AccountApi.createRetrofit("http://localhost:${garbled.address.port}/", null)
                .create(api.ServerAccessClient::class.java)
            sync(client).sync(user)
        } finally {
            garbled.stop(0)
        }
        assertEquals(PuzzleSyncStatus.UNSYNC, puzzles.getPuzzle(101).syncStatus)
        // The first repository succeeds once GameServer is back, which shows that the two failures
        // left nothing blocking a retry.
        repository.sync(user)
        assertEquals(PuzzleSyncStatus.COMPLETED, puzzles.getPuzzle(101).syncStatus)
        assertFalse(repository.isSyncNeeded())
    }

    @Test
    fun aChangeLogIsShownOncePerVersion() = runBlocking {
        val changeLogs = ChangeLogRepository(AccountApi.getService(), pref)
        // The first request for 1.0 returns its log, and a second request returns null because it
        // was already shown. Asking for 0.9 afterwards also returns null.
        assertEquals("1.0", changeLogs.loadChangeLog("1.0", true)?.version)
        assertNull(changeLogs.loadChangeLog("1.0", true))
        assertNull(changeLogs.loadChangeLog("0.9", true))
    }
}
