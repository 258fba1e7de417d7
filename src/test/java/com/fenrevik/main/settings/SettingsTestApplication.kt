package com.fenrevik.main.settings

import android.os.Handler
import android.os.Looper
import api.AccountApi
import api.ServerAccessClient
import app.settings.account.AccountLinkViewModel
import app.util.PreferenceStore
import account.User
import com.fenrevik.base.BaseApplication
import com.fenrevik.data.promotion.PromotionPuzzleRepository
import com.fenrevik.main.settings.detail.account.AccountViewModel
import com.fenrevik.slide.MigrationData
import com.fenrevik.slide.R
import com.fenrevik.slide.database.AppDatabase
import com.fenrevik.slide.repository.DataTestSupport
import com.fenrevik.slide.repository.SynchronizationRepository
import com.fenrevik.slide.repository.UserRepository
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import sound.BackgroundMusic.BgmType2

/**
 * The application of the settings tests. FenreVikApplication is not in the build yet (its
 * RepositoryProvider waits for other screens' factories), so this one does its jobs the same way on
 * the same repositories, over a fresh in-memory database, with the server client on root_url.
 */
class SettingsTestApplication : BaseApplication() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    lateinit var db: AppDatabase

    override fun onCreate() {
        db = DataTestSupport.freshDatabase()
        super.onCreate()
        AccountApi.initialize(getString(R.string.refresh_tokens))
        // On a device Retrofit hands replies to the main thread; on this JVM it finds no Dalvik VM and
        // would call back on its own threads, where the screens cannot show a toast.
        val mainThread = Handler(Looper.getMainLooper())
        AccountApi::class.java.getDeclaredField("service").apply { isAccessible = true }.set(null,
            AccountApi.createRetrofit(getString(R.string.refresh_tokens), null).newBuilder()
                .callbackExecutor { mainThread.post(it) }.build().create(ServerAccessClient::class.java))
    }

    private fun syncRepository() = SynchronizationRepository.getInstance(db.getPuzzleDao(), AccountApi.getService(),
        PromotionPuzzleRepository(this), PreferenceStore.getInstance(this))

    fun puzzleRepository() = DataTestSupport.puzzleRepository(db)

    override fun getUser(): User =
        UserRepository.getInstance(db.getUserDao(), this, AccountApi.getService(), PreferenceStore.getInstance(this))

    override fun sync() {
        scope.launch { syncRepository().sync(getUser()) }
    }

    override fun isNeededSync(): Boolean = runBlocking { syncRepository().isSyncNeeded() }

    override fun setNeedSync() = syncRepository().setSyncNeeded(true)

    override fun postCampaign(adjustEnabled: Boolean) {}

    override fun getApplicationSpecificShortString() = "slide"

    override fun startMusic(bgmType: BgmType2?) {}

    override fun stopMusicIfBackground(bgmType: BgmType2?) {}

    override fun removeUserData(listener: AccountViewModel.Completion) {
        scope.launch {
            withContext(Dispatchers.IO) {
                db.clearAllTables()
                (getUser() as UserRepository).recreateUser()
                PreferenceStore.getPuzzleStore(this@SettingsTestApplication).clearAll()
            }
            listener.onComplete()
        }
    }

    override fun migratePuzzleData(id: String, listener: AccountLinkViewModel.MigrationListener) {
        val handler = CoroutineExceptionHandler { _, _ -> listener.onMigrationEnd(false, null, 0L) }
        scope.launch(handler) {
            val migration = Gson().fromJson(id, MigrationData::class.java)
            listener.onMigrationStart(migration.puzzles.size)
            puzzleRepository().resetData(migration.puzzles)
            migration.puzzles.forEach { _ -> listener.onMigrationProgress() }
            val user = getUser() as UserRepository
            user.resetUser(migration.userInfo[0])
            listener.onMigrationEnd(true, user, migration.timestamp)
        }
    }
}
