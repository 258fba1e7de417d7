/*
 * Drives one puzzle screen for the puzzle given by puzzleId. A java.util.Timer adds to the elapsed
 * seconds while the current game is unfinished, and move counts come from the Game; both reach the
 * UI as LiveData. Play state, completion, replays and moves-limit extensions go to
 * PuzzleRepository, and hint and point balances go to UserRepository. Sound settings go to the
 * tracker and the number-hint setting goes to its preference store, and getPuzzleStats gathers
 * them. hasHiddenNumbers is set only inside getPuzzle, so that call must come before
 * getPuzzleStats for the flag to mean anything.
 */
package com.fenrevik.slide.ui.puzzle

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.filter.PuzzlePlayPreference
import app.filter.PuzzlePlayPreferenceStore
import analytics.AnalyticsTracker
import app.util.PreferenceStore
import com.fenrevik.slide.FenreVikApplication
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.database.User
import com.fenrevik.slide.repository.PuzzleImageRepository
import com.fenrevik.slide.repository.PuzzleRepository
import com.fenrevik.slide.repository.PuzzleSaveResult
import com.fenrevik.slide.repository.UserRepository
import com.fenrevik.slide.ui.puzzle.model.Game
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask

class PuzzleViewModel(
    app: Application,
    private val puzzleRepository: PuzzleRepository,
    private val puzzleImageRepository: PuzzleImageRepository,
    private val userRepository: UserRepository,
    val puzzleId: Int,
    private val sound: AnalyticsTracker,
    private val puzzlePlayPreferenceService: PuzzlePlayPreferenceStore,
) : AndroidViewModel(app) {

    /**
     * startTimer replaces these two together and stopTimer cancels them, so only the newest timer
     * keeps ticking.
     */
    private var timerTask: TimerTask? = null
    private var timer: Timer? = null
    /**
     * The timer thread writes this with postValue, and postProgress overwrites it with a value it
     * is given.
     */
    private val elapsedSecondsData: MutableLiveData<Int> = MutableLiveData(0)
    val elapsedSeconds: LiveData<Int> = elapsedSecondsData
    val hintPointsData = userRepository.hintPointFlow.asLiveData()
    private val movesCountData: MutableLiveData<Int> = MutableLiveData(0)
    val movesCount: LiveData<Int> = movesCountData
    /**
     * The timer task and savePlayTime read this; while it is null or completed, no seconds are
     * added and no play time is saved.
     */
    var currentGame: Game? = null
    var hintShown = false
    /**
     * Only getPuzzle sets this, so it stays false until that call has run.
     */
    private var hasHiddenNumbers = false
    val isPlayPreferenceEnabled: Boolean get() = puzzlePlayPreferenceService.getPreference().numberHintVisible
    fun setPlayPreference(isOn: Boolean) {
        puzzlePlayPreferenceService.setPreference(
            preference = PuzzlePlayPreference(isOn)
        )
    }

    /**
     * Nothing is saved once the game is completed, so a finished puzzle's time is stored only by
     * completePuzzle.
     */
    fun savePlayTime() {
        val elapsedSeconds = elapsedSeconds.value
        val game = currentGame
        if (elapsedSeconds != null && game != null && !game.isCompleted) {
            viewModelScope.launch {
                puzzleRepository.savePlayTime(puzzleId, elapsedSeconds)
            }
        }
    }

    /**
     * This runs in viewModelScope, so the save is cancelled if the ViewModel is cleared before it
     * finishes.
     */
    fun savePlayingState(game: Game) {
        viewModelScope.launch {
            puzzleRepository.savePlayingState(puzzleId, game.getCurrentOrder(), game.count)
        }
    }


    fun setBgmEnabled(enabled: Boolean) {
        sound.setPuzzleBgmEnabled(enabled)
    }

    fun setSoundEffects(isSoundEffectsEnabled: Boolean) {
        sound.setSoundEffectsEnabled(isSoundEffectsEnabled)
    }

    fun getPuzzleStats() = PuzzleSetting(
        enabledBgm = sound.isSoundEnabled(),
        enabledSe = sound.isSoundEffectsEnabled(),
        numberHintVisible = isPlayPreferenceEnabled,
        hasHiddenNumbers = hasHiddenNumbers
    )

    suspend fun selectNextPuzzle(): Puzzle? {
        return puzzleRepository.selectNextPuzzle(puzzleId)
    }

    suspend fun selectNextPuzzleByRandom(): Puzzle? {
        return puzzleRepository.selectNextPuzzleByRandom()
    }

    fun startPuzzle() {
        viewModelScope.launch { puzzleRepository.startPuzzle(puzzleId) }
    }

    /**
     * Any running timer is cancelled first, so calling this twice does not double the tick rate.
     */
    fun startTimer() {
        timerTask?.cancel()
        timer?.cancel()
        val task = object : TimerTask() {
            override fun run() {
                val game = currentGame
                if (game != null && !game.isCompleted) {
                    elapsedSecondsData.postValue(elapsedSecondsData.value?.plus(1))
                }
            }
        }
        // The first tick comes after one second and then every second; each tick adds one, so 0
        // becomes 1 after the first second.
        timer = Timer().apply { schedule(task, 1000L, 1000L) }
        timerTask = task
    }

    fun stopTimer() {
        timerTask?.cancel()
        timer?.cancel()
        timer = null
    }

    /**
     * Both values go through postValue, so they reach observers on the main thread later, not at
     * once.
     */
    fun postProgress(elapsedSeconds: Int, movesCount: Int) {
        elapsedSecondsData.postValue(elapsedSeconds)
        movesCountData.postValue(movesCount)
    }

    fun postMovesCount(game: Game) {
        movesCountData.postValue(game.count)
    }

    suspend fun getPuzzle(): Puzzle {
        // A number counts as hidden if it is masked but not hinted: masked [3,5,7] minus hinted
        // {5} leaves [3,7], so the flag is true; if every masked number is hinted, the flag is
        // false.
        return puzzleRepository.getPuzzle(puzzleId).also {
            hasHiddenNumbers = (PieceDataParser.parseSerializedNumbers(it.maskedNumbers) -
                PieceDataParser.parseSerializedNumbers(it.hintedNumbers).toSet()).isNotEmpty()
        }
    }

    suspend fun getUserAsync(): User? {
        return userRepository.getUserAsync()
    }

    fun subtractHint(hintPoint: Int) {
        userRepository.subtractHint(hintPoint)
    }

    fun addHint(hintPoint: Int) {
        userRepository.addHint(hintPoint)
    }

    suspend fun downloadImage(puzzleNumber: Int): PuzzleSaveResult {
        return puzzleImageRepository.downloadPuzzleImage(puzzleNumber)
    }

    fun completePuzzle(currentGame: Game) {
        val elapsedSeconds = elapsedSeconds.value
        if (elapsedSeconds != null) {
            // elapsedSeconds is read before the launch, so later timer ticks do not change the
            // play time that is recorded.
            viewModelScope.launch {
                puzzleRepository.completePuzzle(
                    puzzleId = puzzleId,
                    serializedPieces = currentGame.getCurrentOrder(),
                    movesCount = currentGame.count,
                    playTime = elapsedSeconds
                )
                // The puzzle is reloaded after completePuzzle returns, so completeCount already
                // includes this completion; this reload also refreshes hasHiddenNumbers.
                val puzzle = getPuzzle()
                // Points are only granted on the first completion and not for deleted users
                if (puzzle.completeCount == 1 &&
                    !PreferenceStore.getPuzzleStore(getApplication<Application>()).getBoolean(
                        "deleted_user", false
                    )
                ) {
                    userRepository.addPoint(amount = puzzle.point)
                }
                (getApplication() as FenreVikApplication).sync()
            }
        }
    }

    suspend fun getMovesLimitExtensionBy(): Int {
        return puzzleRepository.getMovesLimitExtensionBy(puzzleId)
    }

    suspend fun getTotalMovesLimitExtension(): Int {
        return puzzleRepository.getTotalMovesLimitExtension(puzzleId)
    }

    suspend fun extendMovesLimit() {
        puzzleRepository.extendMovesLimit(puzzleId)
    }

    suspend fun replayPuzzle() {
        puzzleRepository.replayPuzzle(puzzleId)
    }

    suspend fun restartPuzzle() {
        puzzleRepository.restartPuzzle(puzzleId)
    }

    suspend fun clearImageCacheFlag() {
        puzzleImageRepository.updateCacheFlag(puzzleId = puzzleId, cached = false)
    }

    suspend fun saveHintedPieceNumber(pieceNumber: Int) {
        puzzleRepository.saveHintedPieceNumber(puzzleId, pieceNumber)
    }

    suspend fun getCompletedPuzzleCount(): Int {
        return puzzleRepository.getCompletedPuzzleCount()
    }
}
