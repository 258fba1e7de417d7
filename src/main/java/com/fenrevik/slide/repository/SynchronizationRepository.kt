package com.fenrevik.slide.repository

import account.User
import app.util.PreferenceStore
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.fenrevik.data.promotion.PromotionPuzzleRepository
import com.fenrevik.slide.database.PuzzleDao
import api.ServerAccessClient
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sync.InviteCodeRequest

class SynchronizationRepository(
    override val puzzleDao: PuzzleDao,
    private val serverAccessClient: ServerAccessClient,
    private val promotionRepository: PromotionPuzzleRepository,
    override val pref: PreferenceStore
) : PuzzleRepository2 {

    /**
     * Set only inside sync(); cleared when the upload succeeds or fails.
     */
    @Volatile
    var isExecuting = false
        private set

    suspend fun isSyncNeeded(): Boolean {
        // Sync is needed when any record is still pending, or when a failed upload left the flag
        // set.
        return puzzleDao.countSyncPending() > 0 || pref.getBoolean("sync_state", false)
    }

    fun setSyncNeeded(needed: Boolean) {
        pref.putBoolean("sync_state", needed)
    }

    /**
     * Sync puzzle data with server.
     * 1. upload puzzle data(to server) which not synchronized and update db record status
     */
    suspend fun sync(user: User) {
        // Patch the sync status of records with a moves count before syncing
        migrate()

        // Return if not needed to execute synchronization
        if (!isSyncNeeded()) return
        // A sync that is already running makes this call return at once.
        synchronized(this) {
            if (isExecuting) return
            isExecuting = true
        }

        val data: InviteCodeRequest
        try {
            val puzzles = puzzleDao.getSyncPending()

            puzzleDao.markSyncUploading(puzzles.map { it.puzzleId })

            val records = puzzles.map {
                val record = LocalPuzzleSyncRecord()
                record.puzzleId = it.puzzleId
                // 0 means the puzzle has no promotion puzzle.
                record.promotionPuzzleId = promotionRepository.getPromotionPuzzle(it.puzzleId)?.promotionPuzzleId ?: 0
                record.status = it.status.value
                record.playTime = it.playTime
                record.firstPlayTime = it.firstPlayTime
                record.topPlayTime = it.topPlayTime
                record.completeCount = it.completeCount
                record.startDatetime = it.startDatetime
                record.endDatetime = it.endDatetime
                record.setMovesCount(it.movesCount)
                record
            }
            data = InviteCodeRequest(user)
            data.puzzles = records
        } catch (ex: Exception) {
            // Clear the flag and the uploading marks so a later sync can run again.
            isExecuting = false
            puzzleDao.resetUploadingSync()
            throw ex
        }

        // The blocking execute() call runs on the IO dispatcher.
        withContext(Dispatchers.IO) {
            try {
                val response = serverAccessClient.postInviteCode(data).execute()
                val body = response.body()
                if (!response.isSuccessful || body == null) {
                    // An HTTP error or an empty body takes the same retry path as a network
                    // failure.
                    throw IOException()
                }
                pref.putJson("affiliate_config", body.affiliateConfig)
                user.inviteCode = body.inviteCode
                val dirtyCount = puzzleDao.countSyncPending()
                // A point mismatch counts as an inconsistency only when no local record is still
                // pending.
                if (dirtyCount == 0 && user.point != body.point) {
                    FirebaseCrashlytics.getInstance().log(
                        String.format(Locale.JAPAN, "sync() user:%d db:%d puzzle:%d", user.point, body.point, dirtyCount)
                    )
                    FirebaseCrashlytics.getInstance().recordException(Exception("Data Inconsistency detected."))
                    // Take over the point from the server.
                    user.point = body.point
                }
                // Only the puzzle ids listed in the response are marked completed.
                puzzleDao.markSyncCompleted(body.puzzles.map { it.puzzleId })
                setSyncNeeded(false)
                puzzleDao.resetUploadingSync()
                isExecuting = false
            }
            catch (ex: Exception) {
                // A network failure, an error reply or a body that can't be read: keep the sync
                // flag so the upload is retried on the next sync
                puzzleDao.resetUploadingSync()
                setSyncNeeded(true)
                isExecuting = false
            }
        }
    }

    companion object {
        @Volatile
        private var instance : SynchronizationRepository? = null

        fun getInstance(
            puzzleDao: PuzzleDao,
            serverAccessClient: ServerAccessClient,
            promotionRepository: PromotionPuzzleRepository,
            pref: PreferenceStore
        ) = instance ?: synchronized(this) {
            // The second check under the lock makes racing callers still create a single instance.
            instance
                ?: SynchronizationRepository(puzzleDao, serverAccessClient, promotionRepository, pref).also { instance = it }
        }
    }
}
