package com.fenrevik.slide.ui.main

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.fenrevik.data.promotion.PromotionPuzzleRepository
import com.fenrevik.slide.R
import com.fenrevik.slide.repository.ChangeLogRepository
import com.fenrevik.slide.repository.Success
import com.fenrevik.slide.repository.Failure
import com.fenrevik.slide.repository.MainDataRepository
import com.fenrevik.slide.repository.PuzzleRepository
import com.fenrevik.slide.repository.UserRepository
import java.util.Calendar
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import app.dialog.DialogInfo

/**
 * A view model class for [MainFragment].
 *
 * @param app Application.
 *
 * @param userRepository User data repository.
 *
 * @param puzzleRepository Puzzle data repository.
 *
 * @param promotionRepository Promotion puzzle data repository.
 *
 * @param mainDataRepository Main data repository.
 *
 * @param changeLogRepository Change log repository.
 */
class MainViewModel(
  app: Application,
  private val userRepository: UserRepository,
  private val puzzleRepository: PuzzleRepository,
  private val promotionRepository: PromotionPuzzleRepository,
  private val mainDataRepository: MainDataRepository,
  private val changeLogRepository: ChangeLogRepository,
) : AndroidViewModel(app) {
  /**
   * User data.
   */
  internal val userLiveData = userRepository.userFlow.asLiveData()

  /**
   * Recently opened puzzles.
   */
  val recentlyOpenedPuzzles =
    puzzleRepository.loadFilteredRecentlyOpened().asLiveData()

  /**
   * Puzzle filtering & sorting options.
   */
  val puzzleFilter = puzzleRepository.loadFilterFlow().asLiveData()

  /**
   * Whether the hint is visible.
   */
  internal val hintVisible = MutableLiveData(false)

  /**
   * Whether it's loading puzzle list.
   */
  internal val loading = MutableLiveData(false)

  /**
   * Puzzle download result.
   */
  internal val puzzleDownloadResult = MutableLiveData<Failure?>(null)

  /**
   * Cached puzzle deletion notice flag.
   */
  internal val userDeletedNotice = MutableLiveData(false)

  /**
   * Acquired hint count.
   */
  internal val hintCount = MutableLiveData<Int?>(null)

  /**
   * Whether new downloadable puzzles have been found.
   */
  internal val newPuzzlesAvailable = MutableLiveData(false)

  /**
   * App's change log.
   */
  internal val changeLog = MutableLiveData<DialogInfo?>(null)

  /**
   * Cache enable state of the promotion puzzle.
   */
  private val cacheEnabled = app.resources.getBoolean(R.bool.enable_cache)

  /**
   * Give daily reward if it's been 24 hours after last log-in.
   */
  internal fun checkDailyLoginReward() {
    // Cleared first, so the hint shows as visible only when this call actually grants the reward.
    hintVisible.postValue(false)

    viewModelScope.launch {
      // The same instant is used for the check and the stored last login, so the next 24-hour
      // window starts exactly where this one was measured.
      val now = Calendar.getInstance()
      if (userRepository.isMoreThanADaySinceLastLogin(now)) {
        userRepository.addHint(
          amount = getApplication<Application>().resources.getInteger(R.integer.reward_daily_login)
        )
        // Stored after the hints are added.
        userRepository.updateLastLogin(now)
        hintVisible.postValue(true)
      }
    }
  }

  /**
   * Clears current [recentlyOpenedPuzzles].
   */
  internal fun clearRecentPuzzles() {
    viewModelScope.launch {
      puzzleRepository.clearRecentlyOpenedPuzzle()
    }
  }

  /**
   * Fetches data from the server.
   *
   * @param timestamp Current post timestamp.
   */
  private suspend fun fetchMainData(timestamp: Long) {
    // Reset on every fetch so observers never see a previous fetch's reward or new-puzzle flag.
    hintCount.postValue(null)
    newPuzzlesAvailable.postValue(false)

    // A post timestamp of 0 requests all server data instead of only posts newer than the given
    // timestamp.
    val downloadAll = mainDataRepository.shouldDownloadAllData()

    // If [downloadAll] is TRUE, it downloads all server data.
    // Otherwise, it passes [timestamp] as the post timestamp.
    val postTimestamp = if (downloadAll) 0L else timestamp

    val mainDataResult = mainDataRepository.fetchData(postTimestamp)

    if (mainDataResult !is Success) {
      // A failure is surfaced only when the caller passed 0, which happens on the first-time
      // registration path. Fetches with a cached timestamp fail silently.
      if (mainDataResult is Failure && timestamp == 0L) {
        puzzleDownloadResult.value = mainDataResult
      }
      // Every exit from this function clears the loading flag.
      loading.postValue(false)
      return
    }

    val mainData = mainDataResult.data

    // Saves user deletion notice flag.
    if (mainData.deleted && !userRepository.userDeletedInfo) {
      // The notice fires only when the stored flag was false, so it appears once per change to
      // deleted.
      userDeletedNotice.postValue(true)
    }
    // Saved after the comparison above, so later fetches with the same flag do not repeat the
    // notice.
    userRepository.saveUserDeletedInfo(mainData.deleted)

    // Processes downloaded info.

    // Share Reward.
    var point = mainData.sharePoint
    // Zero or negative share points grant nothing.
    if (point > 0) {
      userRepository.addHint(amount = point)
      hintCount.postValue(point)
    }

    // Caches current promotion puzzle.
    if (cacheEnabled) {
      // The predicate is a plain lambda, so the suspending lookup runs inside runBlocking. A
      // puzzle that is not stored counts as not completed.
      promotionRepository.replace(mainData.promotionPuzzles) {
        runBlocking {
          puzzleRepository.getPuzzleOrNull(it)?.isCompleted ?: false
        }
      }
    }

    // Save downloaded slide puzzles.
    val downloadedPuzzles = mainData.puzzleList
    if (downloadedPuzzles.isNotEmpty()) {
      // The timestamp advances only when puzzles arrive, so an empty response keeps the previous
      // one.
      mainDataRepository.setPostTimestamp(mainData.timestamp)

      val puzzleCount = puzzleRepository.saveDownloadedPuzzles(downloadedPuzzles)
      // The flag is raised only if saving added at least one puzzle.
      if (puzzleCount.addedCount > 0) {
        newPuzzlesAvailable.postValue(true)
      }
    }

    if (downloadAll) {
      // Reached only after a successful fetch. After an early return, the next call still
      // downloads everything.
      mainDataRepository.markDataDownloaded()
    }
    loading.postValue(false)
  }

  /**
   * Registers a user to the server.
   */
  internal suspend fun registerUser() {
    // Clears any earlier failure before a new attempt.
    puzzleDownloadResult.postValue(null)

    // Checks if user data is cached.
    val cachedPostTimestamp = mainDataRepository.getPostTimestamp()
    // A non-zero stored timestamp skips registration and fetches only posts newer than it.
    if (cachedPostTimestamp != 0L) {
      fetchMainData(cachedPostTimestamp)
      return
    }

    loading.postValue(true)

    // Register user.
    val registerResult = userRepository.registerUser()
    when (registerResult) {
      is Success -> {
        // cachedPostTimestamp is 0 here, so fetch failures are reported to puzzleDownloadResult.
        fetchMainData(cachedPostTimestamp)
      }
      is Failure -> {
        puzzleDownloadResult.value = registerResult
        loading.postValue(false)
        return
      }
      else -> Unit
    }
  }

  /**
   * Gets whether user has played any puzzle before.
   *
   * @return TRUE if user has done any puzzle before. Otherwise, FALSE.
   */
  internal suspend fun hasPlayedPuzzle(): Boolean = puzzleRepository.existPlayedPuzzle()

  /**
   * Loads app's change log.
   */
  internal suspend fun loadChangeLog() {
    val currentAppVersion = userRepository.getAppVersion()
    // A non-zero stored version code means an earlier version was recorded, so the change log is
    // loaded as an update.
    val updateFlag = userRepository.lastAppVersionCode != 0

    val changeLogResult = changeLogRepository.loadChangeLog(
      appVersion = currentAppVersion,
      isAppUpdated = updateFlag
    )
    changeLog.postValue(changeLogResult)
  }
}
