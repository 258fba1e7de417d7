/*
 * Sets up the app process: MultiDex when the context is attached, then the account API, Adjust and
 * the app-open ad manager at creation, with every SoundEffect preloaded. The BaseApplication hooks
 * are forwarded to repositories from RepositoryProvider and to SoundService, so callers reach sync
 * state, the current user and background music through the application object. Longer work, namely
 * syncing, wiping user data and importing migration JSON, runs in applicationScope and reports
 * back through listener callbacks on the main thread.
 */
package com.fenrevik.slide

import app.settings.account.AccountLinkViewModel
import android.content.Context
import androidx.multidex.MultiDex
import androidx.annotation.RawRes
import api.AccountApi
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.fenrevik.ad.AppOpenManager
import com.fenrevik.base.BaseApplication
import com.fenrevik.main.settings.detail.account.AccountViewModel
import com.fenrevik.service.SoundService
import com.fenrevik.slide.database.AppDatabase
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import account.User
import app.adapters.RepositoryProvider
import sound.BackgroundMusic.BgmType2
import timber.log.Timber
import app.util.PreferenceStore

class FenreVikApplication : BaseApplication() {
    companion object {
        private val APPLICATION_SPECIFIC_SHORT_STRING =
            "slide"
    }

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope and later launches, and
     * Dispatchers.Main means listener callbacks run on the main thread.
     */
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // MultiDex.install needs the base context, so it must follow super.attachBaseContext.
        MultiDex.install(this)
    }

    override fun initSe() {
        super.initSe()
        // Each enum entry is loaded by its raw resource id, which playSe later passes to
        // getEffect, so adding an entry to SoundEffect is enough to preload it.
        SoundEffect.values().forEach {
            mSoundEffects.load(it.resId)
        }
    }

    override fun onCreate() {
        super.onCreate()
        AccountApi.initialize(getString(R.string.refresh_tokens))
        initAdjust()

        AppOpenManager(this)
    }

    override fun getApplicationSpecificShortString(): String {
        return APPLICATION_SPECIFIC_SHORT_STRING
    }

    /**
     * Blocks the calling thread until the repository answers, and returns true both while a sync
     * is running and when one is needed.
     */
    override fun isNeededSync(): Boolean = runBlocking {
        val repository = RepositoryProvider.provideSynchronizationRepository(this@FenreVikApplication)
        return@runBlocking when {
            repository.isExecuting -> true
            repository.isSyncNeeded() -> {
                // sync only launches a coroutine, so true is returned before the sync finishes.
                sync()
                true
            }
            else -> false
        }
    }

    override fun setNeedSync() {
        RepositoryProvider.provideSynchronizationRepository(this@FenreVikApplication).setSyncNeeded(true)
    }

    override fun sync() {
        applicationScope.launch {
            val repository = RepositoryProvider.provideSynchronizationRepository(this@FenreVikApplication)
            repository.sync(getUser())
        }
    }

    override fun getUser(): User {
        return RepositoryProvider.provideUserRepository(this@FenreVikApplication)
    }

    override fun startMusic(bgmType: BgmType2?) {
        SoundService.startBgm(this, bgmType)
    }

    fun stopMusic() {
        SoundService.stopBgm(this)
    }

    override fun stopMusicIfBackground(bgmType: BgmType2?) {
        SoundService.stopIfBackground(this, bgmType)
    }

    fun playSe(se: SoundEffect, bgmType: BgmType2) {
        mSoundEffects?.apply {
            playSe(this.getEffect(se.resId), bgmType)
        }
    }

    override fun postCampaign(adjustEnabled: Boolean) {
    }

    override fun removeUserData(listener: AccountViewModel.Completion) {
        applicationScope.launch {
            // Tables, user and puzzle preferences are reset off the main thread; onComplete runs
            // on Main only after all three steps return.
            withContext(Dispatchers.IO) {
                AppDatabase.getInstance(this@FenreVikApplication).clearAllTables()
                RepositoryProvider.provideUserRepository(this@FenreVikApplication).recreateUser()
                PreferenceStore.getPuzzleStore(this@FenreVikApplication).clearAll()
            }
            listener.onComplete()
        }
    }

    override fun migratePuzzleData(migrationJson: String, listener: AccountLinkViewModel.MigrationListener) {
        // Catches any exception from the launched block, such as malformed JSON or an empty
        // userInfo list, and reports failure with a null repository and a timestamp of 0.
        val handler = CoroutineExceptionHandler { _, exception ->
            Timber.d("migratePuzzleData failed: $exception")
            listener.onMigrationEnd(false, null, 0L)
        }
        applicationScope.launch(handler) {
            val type = object : TypeToken<MigrationData>() {}.type
            val migration = Gson().fromJson<MigrationData>(migrationJson, type)
            listener.onMigrationStart(migration.puzzles.size)
            RepositoryProvider.providePuzzleRepository(this@FenreVikApplication).resetData(migration.puzzles)
            // Progress fires once per puzzle after resetData returns, so with 3 puzzles the
            // listener gets onMigrationStart(3) and then three onMigrationProgress calls.
            for (index in migration.puzzles.indices) {
                listener.onMigrationProgress()
            }
            val userRepository = RepositoryProvider.provideUserRepository(this@FenreVikApplication)
            // Only the first user record is restored.
            val migrationUserInfo = migration.userInfo[0]
            userRepository.resetUser(migrationUserInfo)
            listener.onMigrationEnd(true, userRepository, migration.timestamp)
        }
    }

    enum class SoundEffect(@RawRes val resId: Int) {
        PieceSlided(R.raw.se_puzzle_slide),
        PieceBlocked(R.raw.se_puzzle_blocked),
        HintAppeared(R.raw.se_hint_losange),
    }
}
