/*
 * Works as a hand-built dependency graph: each public method builds a repository or a view-model
 * factory from singletons fetched through getInstance calls, the shared AppDatabase, the network
 * clients and the preference stores. The object holds no state, so every call resolves its
 * dependencies again. Application contexts are passed down wherever a singleton is built. Private
 * helpers are shared by several public providers, so changing one helper changes every factory
 * that uses it.
 */
package app.adapters

import android.app.Application
import android.content.Context
import com.fenrevik.data.promotion.PromotionPuzzleRepository
import com.fenrevik.slide.RegistrationViewModelFactory
import com.fenrevik.slide.database.AppDatabase
import com.fenrevik.slide.repository.ChangeLogRepository
import com.fenrevik.slide.repository.MainDataRepository
import com.fenrevik.slide.repository.PuzzleImageRepository
import com.fenrevik.slide.repository.PuzzleRepository
import com.fenrevik.slide.repository.SynchronizationRepository
import com.fenrevik.slide.repository.UserRepository
import com.fenrevik.slide.ui.main.MainViewModelFactory
import com.fenrevik.slide.ui.main.PuzzleListViewModelFactory
import com.fenrevik.slide.ui.main.filter.PuzzleFilterViewModelFactory
import com.fenrevik.slide.ui.puzzle.PuzzleViewModelFactory
import app.filter.PuzzleFilterRepository
import app.filter.PuzzlePlayPreferenceStore
import app.puzzle.SlideApiService
import app.util.PreferenceStore
import api.AccountApi
import api.ServerAccessClient
import analytics.AnalyticsTracker

/**
 * Creates the repositories and the view model factories that use them.
 */
object RepositoryProvider {
	/**
	 * The filter, main, list and puzzle view-model factories all get their puzzle repository here,
	 * so changing these arguments affects all four.
	 */
	fun providePuzzleRepository(context: Context): PuzzleRepository {
		val db = AppDatabase.getInstance(context.applicationContext)
        return PuzzleRepository.getInstance(db, db.getPuzzleDao(), db.getPuzzleOpenHistoryDao(),
            db.getPuzzleMovesLimitExtensionDao(), providePuzzleFilterRepository(context))
    }
	/**
	 * Every repository here that talks to the server, except the main data repository, gets its
	 * client from this one method.
	 */
	private fun provideServerAccessClient(): ServerAccessClient {
		return AccountApi.getService()
	}
	private fun providePuzzleFilterRepository(context: Context): PuzzleFilterRepository {
		return PuzzleFilterRepository.getInstance(context.applicationContext)
	}
	/**
	 * Unlike its siblings, this helper passes the given context through unchanged; every caller
	 * shown already hands it the application context.
	 */
	private fun providePreferenceStore(context: Context): app.util.PreferenceStore {
		return PreferenceStore.getInstance(context)
	}
	/**
	 * The promotion repository is constructed directly instead of through getInstance, so each
	 * call creates a new one alongside the DAO, the server client and the preference store.
	 */
	fun provideSynchronizationRepository(context: Context): SynchronizationRepository {
		val db = AppDatabase.getInstance(context.applicationContext)
		return SynchronizationRepository.getInstance(
			db.getPuzzleDao(),
			provideServerAccessClient(),
			PromotionPuzzleRepository(context.applicationContext),
			providePreferenceStore(context.applicationContext)
		)
	}
	fun provideUserRepository(context: Context): UserRepository {
		return UserRepository.getInstance(AppDatabase.getInstance(context.applicationContext).getUserDao(), context.applicationContext, provideServerAccessClient(), providePreferenceStore(context.applicationContext))
	}
	fun provideRegistrationViewModelFactory(context: Context): RegistrationViewModelFactory {
		return RegistrationViewModelFactory(provideUserRepository(context))
	}
	fun provideFilterViewModel(context: Context): PuzzleFilterViewModelFactory {
		return PuzzleFilterViewModelFactory(providePuzzleRepository(context))
	}
	/**
	 * This factory's promotion repository is another new instance, separate from the one handed to
	 * the synchronization repository.
	 */
	fun provideMainViewModel(app: Application): MainViewModelFactory {
		return MainViewModelFactory(app, provideUserRepository(app), providePuzzleRepository(app), PromotionPuzzleRepository(app),
			provideMainDataRepository(app), provideChangeLogRepository(app))
	}
	fun providePuzzleListViewModelFactory(context: Context): PuzzleListViewModelFactory {
		return PuzzleListViewModelFactory(providePuzzleRepository(context), providePuzzleImageRepository(context))
	}
	/**
	 * The puzzle id is the only per-call value; every other argument comes from the getInstance or
	 * sharedInstance lookups in this object.
	 */
	fun providePuzzleViewModelFactory(application: Application, puzzleId: Int): PuzzleViewModelFactory {
		return PuzzleViewModelFactory(
			application,
            providePuzzleRepository(application),
            providePuzzleImageRepository(application),
            provideUserRepository(application),
            puzzleId,
			provideSoundSettings(application),
			providePuzzlePlayPreferenceStore(application))
	}
	private fun providePuzzlePlayPreferenceStore(
		application: Application
	) = PuzzlePlayPreferenceStore.getInstance(application.applicationContext)
	/**
	 * Returns AnalyticsTracker's shared instance built from the application context; only the
	 * puzzle view-model factory uses it.
	 */
	private fun provideSoundSettings(
		application: Application
	) = AnalyticsTracker.sharedInstance(application.applicationContext)
	private fun providePuzzleImageRepository(context: Context): PuzzleImageRepository {
		val db = AppDatabase.getInstance(context.applicationContext)
		return PuzzleImageRepository.getInstance(context.applicationContext, db.getPuzzleDao())
	}
	private fun provideMainDataRepository(context: Context): MainDataRepository {
		// This repository uses SlideApiService, not the AccountApi client the other server-bound
		// repositories receive.
		return MainDataRepository.getInstance(AppDatabase.getInstance(context.applicationContext).getUserDao(), SlideApiService.getService(context.applicationContext), providePreferenceStore(context.applicationContext))
	}
	private fun provideChangeLogRepository(context: Context): ChangeLogRepository {
		// Built with a constructor, so each call yields a new change-log repository rather than a
		// shared instance.
		return ChangeLogRepository(provideServerAccessClient(), providePreferenceStore(context.applicationContext))
	}
}
