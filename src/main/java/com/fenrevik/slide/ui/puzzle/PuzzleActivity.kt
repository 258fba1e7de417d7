/*
 * Runs one sliding-puzzle screen, from loading a saved game to solving it and moving on to another
 * puzzle. onCreate reads the puzzle id from the intent, loads the puzzle and hint points, then
 * restores or builds a Game and hands it to the puzzle view. The view reports moves, completion,
 * clear effects and hint taps back through callbacks. The current game is kept in
 * viewModel.currentGame, which is written on creation, on every change, on completion and on
 * pause. The dialogs report the player's choices back through the listener methods below, and
 * restart and replay relaunch this activity for the same id before finishing. Analytics go through
 * logPuzzleEvent, which adds the common puzzle fields to each event.
 */
package com.fenrevik.slide.ui.puzzle

import sound.BackgroundMusic
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ClipDrawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.CycleInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import b6.ProgressDialogFragment
import app.util.PreferenceStore
import app.util.ToastUtils
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.safedk.android.internal.special.SpecialsBridge
import com.fenrevik.ad.RewardedAdController
import com.fenrevik.base.BaseActivity
import com.fenrevik.puzzle.AbstractPuzzleActivity
import com.fenrevik.slide.R
import com.fenrevik.slide.FenreVikApplication
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.database.RevealMode
import com.fenrevik.slide.files.loadPuzzleImage
import com.fenrevik.slide.repository.PuzzleSaveResult
import com.fenrevik.slide.ui.help.SlideHelpActivity
import com.fenrevik.slide.ui.puzzle.model.Game
import com.fenrevik.slide.ui.tips.TipsToSolveActivity
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlin.jvm.internal.Ref
import kotlin.coroutines.suspendCoroutine
import tracking.RewardTracker
import app.binding.PuzzleScreenBinding
import timber.log.Timber
import w2.EventParams
import w2.analytics
import dialogs.DismissDialogFragment
import dialogs.ActionRowDialogFragment
import dialogs.ButtonsDialogFragment
import dialogs.ButtonTextsDialogFragment
import app.adapters.RepositoryProvider
import app.adapters.showDialogFragment

/**
 * Implements seven dialog listener interfaces, so the onClick and onChange overrides further down
 * are the callbacks those dialogs use to report the player's choice.
 */
class PuzzleActivity : AbstractPuzzleActivity(),
    PuzzleRestartDialogFragment.PuzzleRestartListener,
    PuzzleReplayDialogFragment.PuzzleReplayListener,
    PuzzleSettingDialogFragment.PuzzleSettingListener,
    PuzzleYouHaveReachedMoveLimitDialogFragment.Listener,
    PuzzleExtendMovesLimitDialogFragment.MoveLimitRewardListener,
    PuzzleEarnHintPointDialogFragment.HintPointRewardListener,
    PuzzleHintPointShortageDialogFragment.HintPointShortageListener {

    /**
     * Assigned by setContentView in onCreate; anything that reads it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: PuzzleScreenBinding

    /**
     * Created lazily on first access, which is binding.setViewModel in onCreate. An intent without
     * the extra makes the factory receive -1, so callers should launch through startPuzzle, which
     * always sets it.
     */
    internal val viewModel by viewModels<PuzzleViewModel> {
        val puzzleId = intent.getIntExtra(INTENT_KEY_PUZZLE_ID, -1)
        RepositoryProvider.providePuzzleViewModelFactory(application, puzzleId)
    }
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * When this is null, confirming a restart in onClickRestartOk calls restart directly instead
     * of showing an ad.
     */
    private var restartInterstitial: InterstitialAd? = null
    /**
     * Assigned only once the user lookup inside loadRewardedAdForMovesLimit has finished, so
     * showing the ad before then reads an uninitialised property.
     */
    private lateinit var rewardedAdForMovesLimit: RewardedAdController
    /**
     * Keeps the deleted-user toast to one showing per activity instance, even though window focus
     * returns many times.
     */
    private var userDeletionToastShown = false

    /**
     * Set to true by the puzzle view's onStartClearEffect callback, and while it stays true
     * dispatchTouchEvent swallows every touch. Only onCreate sets it back to false.
     */
    internal var clearAnimationIsRunning = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics = Firebase.analytics
        // Window features must be requested before setContentView, which runs on the next line;
        // requesting them afterwards throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_puzzle)
        // Without a lifecycle owner, LiveData-backed expressions in the layout would not update
        // the views.
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)

        binding.adBanner.setBackgroundColor(Color.TRANSPARENT)

        // A method reference works here because handleClickPreviewButton takes a View, matching
        // View.OnClickListener.
        binding.badgeImage.setOnClickListener(::handleClickPreviewButton)
        binding.hintButton.setOnClickListener { handleClickAddNumberHintButton() }
        binding.divider3.setOnClickListener { endUnmaskNumberHintMode() }
        binding.closeHintModeButton.setOnClickListener { endUnmaskNumberHintMode() }
        binding.pauseButton.setOnClickListener {
            playTapSound()
            logPuzzleEvent("Click_Pause_Button")
            PuzzleSettingDialogFragment.newInstance(viewModel.getPuzzleStats())
                .show(supportFragmentManager, "PuzzleSettingDialogFragment")
        }
        binding.backButton.setOnClickListener {
            logPuzzleEvent("return_to_list_by_menu_item_back")
            finish()
        }
        binding.secondaryButton.setOnClickListener {
            playTapSound()
            // The loader object is passed as the coroutine block itself, so it must implement the
            // suspend CoroutineScope receiver function type that launch expects.
            lifecycleScope.launch(block = NextPuzzleLoader(this))
        }
        binding.tertiaryButton.setOnClickListener {
            playTapSound()
            lifecycleScope.launch(block = RandomPuzzleLoader(this))
        }
        binding.primaryButton.setOnClickListener {
            playTapSound()
            logPuzzleEvent("return_to_list_on_puzzle_completed")
            finish()
        }
        // The solved picture on the completed screen offers a replay.
        binding.starImage.setOnClickListener {
            playTapSound()
            PuzzleReplayDialogFragment().show(supportFragmentManager, "PuzzleReplayDialogFragment")
        }
        binding.extendMovesLimitButton.setOnClickListener {
            playTapSound()
            logPuzzleEvent("Click_Extend_Moves_Limit_Button")
            showExtendMovesLimitDialog()
        }
        // A single listener instance is built here and attached to both earn-hint buttons, so both
        // open the same dialog.
        View.OnClickListener {
            playTapSound()
            logPuzzleEvent("Click_Hint_Up_Button")
            PuzzleEarnHintPointDialogFragment().show(
                supportFragmentManager,
                "PuzzleEarnHintPointDialogFragment"
            )
        }.also {
            binding.earnHintsAddButton.setOnClickListener(it)
            binding.earnHintsButton.setOnClickListener(it)
        }


        // The safe cast skips this step when the drawable is not a ClipDrawable. Clip levels run
        // from 0 to 10000, so 5000 shows half of the image.
        val clipDrawable = binding.bannerImage.drawable as? ClipDrawable
        clipDrawable?.level = 5000

        // Blocks the main thread until the suspend reads return, so the binding fields and the
        // puzzle view are filled in before onCreate returns.
        runBlocking {
            val puzzle = viewModel.getPuzzle()
            val hintPoints = viewModel.getTotalMovesLimitExtension()
            // The view model outlives a configuration change, so this is null only on the first
            // creation for it. Only then are the Crashlytics key, the starting progress and a
            // fresh Game set up.
            var game = viewModel.currentGame
            if (game == null) {
                FirebaseCrashlytics.getInstance().setCustomKey("PuzzleId", puzzle.puzzleId)
                FirebaseCrashlytics.getInstance()
                    .log("PuzzleActivity.onCreate PuzzleId:${puzzle.puzzleId}")
                game = Game(puzzle, hintPoints)
                viewModel.postProgress(puzzle.playTime, puzzle.movesCount)
                viewModel.currentGame = game
            }
            binding.item = puzzle
            binding.level = hintPoints
            // A game that is already solved opens in the paused state.
            binding.isPaused = game.isCompleted
            val maskedNumbers = PieceDataParser.parseSerializedNumbers(puzzle.maskedNumbers)
            val hintedNumbers = PieceDataParser.parseSerializedNumbers(puzzle.hintedNumbers)
            renderGame(
                game, maskedNumbers, hintedNumbers, puzzle.imageFileName,
                viewModel.isPlayPreferenceEnabled
            )
            binding.badgeImage.loadPuzzleImage(puzzle.imageFileName, ImageRequestConfigurer(this@PuzzleActivity))
            binding.starImage.loadPuzzleImage(puzzle.imageFileName)
            // Reopening a solved puzzle logs no level_start.
            if (!game.isCompleted) {
                logPuzzleEvent("level_start", LevelNameLogger(puzzle))
            }

            // Each kind of puzzle shows its on-boarding dialog only the first time it is played
            val preferenceStore = PreferenceStore.getPuzzleStore(this@PuzzleActivity)
            val hasPlayedSolidMaskedPuzzle =
                preferenceStore.getBoolean("has_played_no_number_puzzle", false)
            val hasPlayedPartiallyMaskedPuzzle =
                preferenceStore.getBoolean("has_played_partial_puzzle", false)
            val hasPlayedStickyMaskedPuzzle =
                preferenceStore.getBoolean("has_played_pinned_puzzle", false)
            val hasPlayedLimitedPuzzle =
                preferenceStore.getBoolean("has_played_limit_puzzle", false)
            // Each flag is saved before its dialog is shown, so a dialog the player leaves without
            // reading still counts as seen. The four checks are independent: a PARTIAL puzzle with
            // a moves limit, played for the first time, opens two on-boarding dialogs together.
            if (puzzle.maskState == RevealMode.NONE && !hasPlayedSolidMaskedPuzzle) {
                preferenceStore.putBoolean("has_played_no_number_puzzle", true)
                val onBoardingDialog = ActionRowDialogFragment()
                onBoardingDialog.show(supportFragmentManager, "puzzleOnBoardingNoNumber")
            }
            if (puzzle.maskState == RevealMode.PARTIAL && !hasPlayedPartiallyMaskedPuzzle) {
                preferenceStore.putBoolean("has_played_partial_puzzle", true)
                val onBoardingDialog = ButtonsDialogFragment()
                onBoardingDialog.show(supportFragmentManager, "puzzleOnBoardingPartial")
            }
            if (puzzle.hasPinnedNumbers && !hasPlayedStickyMaskedPuzzle) {
                preferenceStore.putBoolean("has_played_pinned_puzzle", true)
                val onBoardingDialog = ButtonTextsDialogFragment()
                onBoardingDialog.show(supportFragmentManager, "puzzleOnBoardingPinned")
            }
            if (puzzle.hasMovesLimit && !hasPlayedLimitedPuzzle) {
                preferenceStore.putBoolean("has_played_limit_puzzle", true)
                val onBoardingDialog = DismissDialogFragment()
                onBoardingDialog.show(supportFragmentManager, "puzzleOnBoardingLimit")
            }
        }
        loadRewardedAdForMovesLimit()
        clearAnimationIsRunning = false
        // The tips popup stays expanded on every launch until the pause dialog has been opened
        // once, because onShowPauseDialog stores this preference.
        val isExpanded = !PreferenceStore.getPuzzleStore(this)
            .getBoolean(PREF_KEY_HAVE_CHECKED_TIPS, false)
        binding.isExpanded = isExpanded
        if (isExpanded) {
            animateTipsPopup()
        }
    }

    /**
     * CycleInterpolator(0.5f) traces half a sine wave, so each 1000 ms pass moves the views from 0
     * to 16 px down and back to 0. REVERSE mode and INFINITE repeats make the bobbing continue for
     * as long as the animator set runs.
     */
    private fun animateTipsPopup() {
        AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(binding.progressText, "translationY", 16f).apply {
                    duration = 1000
                    interpolator = CycleInterpolator(0.5f)
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.REVERSE
                },
                ObjectAnimator.ofFloat(binding.logoImage, "translationY", 16f).apply {
                    duration = 1000
                    interpolator = CycleInterpolator(0.5f)
                    repeatCount = ObjectAnimator.INFINITE
                    repeatMode = ObjectAnimator.REVERSE
                }
            )
        }.also(AnimatorSet::start)
    }

    // Touches are swallowed while the clear effect is playing
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean =
        if (!clearAnimationIsRunning) {
            // Returning true without calling super marks the event as handled, so no child view
            // receives it.
            super.dispatchTouchEvent(ev)
        } else true

    /**
     * The v parameter is unused; it exists only so this method fits View.OnClickListener.
     */
    private fun handleClickPreviewButton(v: View) {
        playTapSound()
        logPuzzleEvent("Click_Preview_Button")
        showPreviewDialog()
    }

    private fun handleClickAddNumberHintButton() {
        playTapSound()
        // Two checks must both pass. First, the puzzle's stats must allow number hints; otherwise
        // a toast is shown. Second, the player must hold at least 2 points, with a null LiveData
        // value counted as 0. For example, 1 point opens the shortage dialog instead of hint mode.
        if (viewModel.getPuzzleStats().isNumberHintEnabled()) {
            if ((viewModel.hintPointsData.value ?: 0) >= REQUIRED_HINT_POINT_TO_ADD_PIECE_NUMBER) {
                startUnmaskNumberHintMode()
            } else {
                showHintPointShortageDialog()
            }
        } else {
            ToastUtils.showToast(this, R.string.no_hint)
        }
    }

    /**
     * Stops the timer while paused and records that the tips have been seen, which collapses the
     * popup now and keeps it collapsed on later launches.
     */
    override fun onShowPauseDialog() {
        viewModel.stopTimer()
        PreferenceStore.getPuzzleStore(this).putBoolean(PREF_KEY_HAVE_CHECKED_TIPS, true)
        binding.isExpanded = false
    }

    override fun onDismissPauseDialog() {
        viewModel.startTimer()
    }

    /**
     * assetPath is used only after the view reports its surface is ready, so the puzzle image is
     * never loaded before there is a surface to draw it on.
     */
    private fun renderGame(
        game: Game,
        maskedNumbers: List<Int>,
        hintedNumbers: List<Int>,
        assetPath: String,
        playPreferenceEnabled: Boolean
    ) {
        binding.puzzleView.run {
            setGame(game, maskedNumbers, hintedNumbers, playPreferenceEnabled)
            onTouchInReachingMovesLimit = {
                showYouHaveReachedMoveLimitDialog()
                logPuzzleEvent("Touch_In_Reaching_Moves_Limit")
            }
            // A null game from the view is ignored; only non-null games are passed on.
            onChangeGame = { it?.let(ChangeGameRef(this@PuzzleActivity)) }
            onCompleteGame = CompleteGameRef(this@PuzzleActivity)
            onStartClearEffect = { clearAnimationIsRunning = true }
            onCompleteClearEffect = CompleteClearEffectRef(this@PuzzleActivity)
            onSurfaceReady = { loadPuzzleImage(game, assetPath) }
            onPieceSlided = {
                (fenrevikApplication as FenreVikApplication)
                    .playSe(FenreVikApplication.SoundEffect.PieceSlided, mBgmType)
            }
            onPieceSlideBlocked = {
                (fenrevikApplication as FenreVikApplication)
                    .playSe(FenreVikApplication.SoundEffect.PieceBlocked, mBgmType)
            }
            onTapHintedPiece = {
                (fenrevikApplication as FenreVikApplication)
                    .playSe(FenreVikApplication.SoundEffect.HintAppeared, mBgmType)
            }
            onSelectHintedPiece = HintNumberSelector(this@PuzzleActivity)
        }
    }

    /**
     * Restarts the timer that onPause stopped, and shows any completion dialog still pending from
     * viewModel.hintShown.
     */
    override fun onResume() {
        super.onResume()
        binding.adBanner.resume()
        binding.puzzleView.onResume()
        viewModel.startTimer()
        showBonusPointDialogIfNeeded()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        Timber.d("hasFocus:%s", hasFocus)
        // The deleted-user preference is checked on every focus gain, but userDeletionToastShown
        // limits the toast to the first one.
        if (hasFocus) {
            val preferenceStore = PreferenceStore.getPuzzleStore(this)
            val deleted = preferenceStore.getBoolean("deleted_user", false)
            if (deleted && !userDeletionToastShown) {
                ToastUtils.showToast(this, R.string.username_replace)
                userDeletionToastShown = true
            }
        }
    }

    /**
     * The board and image jobs run at the same time in the same scope and share one BooleanRef.
     * Both are awaited, so the launched coroutine ends only after both have finished.
     */
    private fun loadPuzzleImage(game: Game, assetPath: String) {
        lifecycleScope.launch {
            binding.divider1.run {
                alpha = 0.78f
                visibility = View.VISIBLE
            }
            // Shared by both jobs: set once the puzzle image is in place
            val imageLoaded = Ref.BooleanRef()
            val showBoard = async { showBoard(imageLoaded, assetPath, game) }
            val showImage = async { showImage(imageLoaded) }
            showBoard.await()
            showImage.await()
        }
    }

    /**
     * Runs only while hintShown is set. The bonus dialog appears only on the first completion
     * (completeCount == 1) and not for a deleted user; a repeat clear shows the replay summary. The flag and isSolved are reset in every
     * case, so this runs once per set.
     */
    internal fun showBonusPointDialogIfNeeded() {
        if (!viewModel.hintShown) return

        lifecycleScope.launch {
            val puzzle = viewModel.getPuzzle()
            // A deleted user with completeCount 1 sees neither dialog, because the else branch
            // needs a count above 1. A count of 0 also shows nothing.
            if (puzzle.completeCount == 1 &&
                !PreferenceStore.getPuzzleStore(applicationContext)
                    .getBoolean("deleted_user", false)
            ) {
                // Falls back to 0 points when there is no user.
                val currentPoint = viewModel.getUserAsync()?.point ?: 0
                // Waits half a second before showing the bonus dialog.
                delay(500)
                showClearBonusDialog(
                    puzzle.puzzleId,
                    puzzle.point,
                    currentPoint,
                    puzzle.playTime,
                    0, false
                )
            } else if (puzzle.completeCount > 1) {
                showClearReplayDialog(puzzle.playTime, puzzle.topPlayTime, puzzle.point)
            }
            viewModel.hintShown = false
            binding.isSolved = false
        }
    }

    /**
     * Saves the play time and copies the renderer's live game into the view model, so a recreated
     * activity resumes that exact game in onCreate instead of building a new one.
     */
    override fun onPause() {
        super.onPause()
        binding.adBanner.pause()
        binding.isHintEnabled = false
        binding.puzzleView.onPause()
        viewModel.stopTimer()
        viewModel.savePlayTime()
        viewModel.currentGame = binding.puzzleView.renderer.game
    }

    override fun onDestroy() {
        binding.adBanner.destroy()
        // Only an unfinished game logs level_end here, with success 0 and the elapsed seconds as
        // its score. runBlocking is used because lifecycleScope is cancelled on destroy, so a
        // launched logPuzzleEvent could be dropped.
        if (!binding.puzzleView.renderer.game.isCompleted) {
            runBlocking {
                sendPuzzleEvent("level_end") {
                    putString("level_name", "Puzzle: ${viewModel.puzzleId}")
                    putLong("score", viewModel.elapsedSeconds.value?.toLong() ?: 0L)
                    putLong("success", 0L)
                }
            }
        }
        super.onDestroy()
    }

    /**
     * Skips super and finishes directly, after the tap sound.
     */
    override fun onBackPressed() {
        playTapSound()
        finish()
    }

    /**
     * The completed overlay fades in once the interstitial has closed.
     */
    override fun onCloseInterstitialAd() {
        super.onCloseInterstitialAd()
        switchToCompletedViewWithFading()
    }

    /**
     * The overlay fades from 0 to 1 over 300 ms after the given delay. It then marks the game
     * paused and fades back out over another 300 ms, so the whole effect lasts about 600 ms plus
     * the delay.
     */
    private fun switchToCompletedViewWithFading(delay: Long = 0L) {
        binding.isSolved = true
        val completedView = binding.overlay
        completedView.alpha = 0F
        completedView.visibility = View.VISIBLE
        completedView.animate()
            .alpha(1F)
            .setStartDelay(delay)
            .setDuration(300)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.isPaused = true
                    binding.overlay.animate().alpha(0F)
                        .setDuration(300)
                        .setListener(CompletedFadeOutListener(completedView, this@PuzzleActivity))
                }
            })
    }

    /**
     * The binding flag and the view's hint display are switched together here, and again in
     * endUnmaskNumberHintMode.
     */
    private fun startUnmaskNumberHintMode() {
        binding.isHintEnabled = true
        binding.puzzleView.showNumberHints()
    }

    private fun endUnmaskNumberHintMode() {
        binding.isHintEnabled = false
        binding.puzzleView.hideNumberHints()
    }

    /**
     * Nothing in this class calls this directly. It stores the final game and posts the move count
     * before completePuzzle. The two analytics events run in coroutines, so they read the LiveData
     * values at send time rather than at the moment of this call.
     */
    internal fun handleCompleteGame(game: Game) {
        viewModel.currentGame = game
        viewModel.postMovesCount(game)
        viewModel.stopTimer()
        viewModel.completePuzzle(game)
        logPuzzleEvent("puzzle_clear") {
            putLong("moves", viewModel.movesCount.value?.toLong() ?: 0L)
        }
        logPuzzleEvent("level_end", PuzzleEventLogger(game, this))
        RewardTracker.recordCompletion(this, game.puzzleId)
    }

    /**
     * Every move saves the playing state. Once the limit is reached, the counter pops for about
     * 250 ms (120 ms up, 130 ms down), then the coroutine waits 500 ms, so the dialog appears
     * roughly 750 ms after the move. Reach_Moves_Limit is logged straight away, without waiting
     * for that.
     */
    internal fun handleChangeGame(game: Game) {
        viewModel.currentGame = game
        viewModel.postMovesCount(game)
        viewModel.savePlayingState(game)
        if (game.hasReachedMovesLimit()) {
            lifecycleScope.launch {
                popMovesCountText()
                delay(500L)
                showYouHaveReachedMoveLimitDialog()
            }
            logPuzzleEvent("Reach_Moves_Limit")
        }
    }

    /**
     * Suspends the caller until the shrink step's end action resumes the continuation through
     * ResumeRunnable. This lets handleChangeGame wait for the pop before it starts its delay.
     */
    private suspend fun popMovesCountText() =
        suspendCoroutine<Unit> { continuation ->
            binding
                .scoreText
                .animate()
                .scaleX(1.5f).scaleY(1.5f)
                .setDuration(120)
                .setInterpolator(DecelerateInterpolator())
                .withEndAction {
                    binding
                        .scoreText
                        .animate()
                        .scaleX(1f).scaleY(1f)
                        .setDuration(130)
                        .setInterpolator(AccelerateInterpolator())
                        .withEndAction(ResumeRunnable(continuation))
                }
        }

    /**
     * Each call adds another pair of listeners to the same animation view. The update listener
     * plays the clear sound when the animation reaches frame 10.
     */
    internal fun handleCompleteClearEffect() {
        lifecycleScope.launch {
            val clearEffect = binding.loadingAnimation
            clearEffect.addAnimatorListener(AnimationEndListener(this@PuzzleActivity))
            clearEffect.addAnimatorUpdateListener {
                if (clearEffect.frame == 10) {
                    playClearSe()
                }
            }
            clearEffect.playAnimation()
        }
    }

    /**
     * Saves the chosen number, takes 2 hint points and leaves hint mode. It then waits 250 ms
     * before animating the point text.
     */
    internal fun handleSelectHintedNumber(n: Int) {
        lifecycleScope.launch {
            viewModel.saveHintedPieceNumber(n)
            viewModel.subtractHint(REQUIRED_HINT_POINT_TO_ADD_PIECE_NUMBER)
            endUnmaskNumberHintMode()
            delay(250)
            animateUsedHintPoint(REQUIRED_HINT_POINT_TO_ADD_PIECE_NUMBER)
        }
    }

    /**
     * The text's properties are reset first, so a second run starts from the same state. Over 400
     * ms it fades out, rises 50 px and grows to 1.2×, then is hidden before the callback runs.
     */
    private fun animateUsedHintPoint(consumedPoint: Int, callback: () -> Unit = EmptyAction) {
        val consumedPointText = binding.hintText
        consumedPointText.visibility = View.VISIBLE
        consumedPointText.alpha = 1f
        consumedPointText.translationY = 0f
        consumedPointText.scaleX = 1f
        consumedPointText.scaleY = 1f
        AnimatorSet().run {
            val animations = arrayOf(
                ObjectAnimator.ofFloat(consumedPointText, "alpha", 0f).apply {
                    duration = 400
                    interpolator = AccelerateInterpolator()
                },
                ObjectAnimator.ofFloat(consumedPointText, "translationY", -50f).apply {
                    duration = 400
                    interpolator = DecelerateInterpolator()
                },
                ObjectAnimator.ofFloat(consumedPointText, "scaleX", 1.2f).apply {
                    duration = 400
                    interpolator = DecelerateInterpolator()
                },
                ObjectAnimator.ofFloat(consumedPointText, "scaleY", 1.2f).apply {
                    duration = 400
                    interpolator = DecelerateInterpolator()
                }
            )
            playTogether(*animations)
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    consumedPointText.visibility = View.GONE
                    callback()
                }
            })
            start()
        }
    }

    internal fun logPuzzleEvent(
        name: String,
        additionalParamsBlock: (EventParams.() -> Unit) = EmptyEventBlock
    ) {
        // Fire-and-forget: the send runs in lifecycleScope and is dropped if the activity is
        // destroyed first.
        lifecycleScope.launch { sendPuzzleEvent(name, additionalParamsBlock) }
    }

    /**
     * The common fields are written first and the caller's block runs last, so a block can
     * overwrite a common key with the same name. For example, onDestroy adds level_name, score and
     * success. Null LiveData values are sent as 0.
     */
    private suspend fun sendPuzzleEvent(name: String, additionalParamsBlock: EventParams.() -> Unit) {
        val puzzle = viewModel.getPuzzle()
        val clearCount = viewModel.getCompletedPuzzleCount()
        val params = EventParams()
        params.putLong("Puzzle_ID", puzzle.puzzleId.toLong())
        params.putLong("Complete_Count", puzzle.completeCount.toLong())
        params.putLong("Puzzle_Clear_Count", clearCount.toLong())
        params.putLong("Puzzle_Level", puzzle.level.toLong())
        params.putLong("Play_Time", viewModel.elapsedSeconds.value?.toLong() ?: 0L)
        params.putLong("Hint", viewModel.hintPointsData.value?.toLong() ?: 0L)
        params.additionalParamsBlock()
        firebaseAnalytics.logEvent(name, params.getBundle())
    }

    override fun onChangeSe(enabled: Boolean) {
        viewModel.setSoundEffects(enabled)
        logPuzzleEvent("Change_Se", EnabledLogger(enabled))
    }

    /**
     * Saves the setting, then starts or stops the music right away using this screen's mBgmType.
     */
    override fun onChangeBgm(enabled: Boolean) {
        viewModel.setBgmEnabled(enabled)
        (fenrevikApplication as FenreVikApplication).run {
            if (enabled) {
                startMusic(mBgmType)
            } else {
                stopMusic()
            }
        }
        logPuzzleEvent("Change_Bgm", EnabledStateLogger(enabled))
    }

    /**
     * Stores the preference, which onCreate reads on the next launch, and updates the live view at
     * once.
     */
    override fun onChangeNumberHintVisibility(visible: Boolean) {
        viewModel.setPlayPreference(visible)
        binding.puzzleView.setNumberHintVisible(visible)
        logPuzzleEvent("Change_Number_Hint_Visibility", VisibilityLogger(visible))
    }

    /**
     * replayPuzzle finishes before the relaunch, so the new instance reads the reset puzzle data.
     */
    override fun onClickReplay(dialog: DialogFragment) {
        playTapSound()
        dialog.dismiss()
        logPuzzleEvent("Replay_Puzzle")
        lifecycleScope.launch {
            viewModel.replayPuzzle()
            startPuzzle(
                this@PuzzleActivity,
                viewModel.puzzleId
            )
            finish()
        }
    }

    /**
     * Only opens the confirmation dialog; the restart itself happens in onClickRestartOk.
     */
    override fun onClickRestart(dialog: DialogFragment) {
        playTapSound()
        logPuzzleEvent("Click_Restart", DialogKindLogger(dialog))
        dialog.dismiss()
        val restartDialog = PuzzleRestartDialogFragment()
        restartDialog.show(supportFragmentManager, "PuzzleRestartDialogFragment")
    }

    /**
     * The view is paused and hidden, and the root fades out over 200 ms while restartPuzzle runs.
     * setListener(null) clears any listener left on the root's reused property animator. The
     * activity relaunches for the same id and finishes.
     */
    private fun restart() {
        binding.puzzleView.onPause()
        binding.puzzleView.visibility = View.INVISIBLE
        binding.root.animate().alpha(0F).setDuration(200).setListener(null)
        logPuzzleEvent("Restart_Puzzle")
        lifecycleScope.launch {
            viewModel.restartPuzzle()
            startPuzzle(
                this@PuzzleActivity,
                viewModel.puzzleId
            )
            finish()
        }
    }

    override fun onClickPuzzleResume(dialog: DialogFragment) {
        playTapSound()
        dialog.dismiss()
    }

    override fun onClickHelp(dialog: DialogFragment) {
        logPuzzleEvent("Click_Help_Button_On_Setting")
        playTapSound()
        SlideHelpActivity.show(this, mBgmType)
    }

    override fun onClickTips(dialog: DialogFragment) {
        logPuzzleEvent("Click_Tips_Button_On_Setting")
        playTapSound()
        TipsToSolveActivity.launch(this, mBgmType)
    }

    override fun onClickRestartOk(dialog: DialogFragment) {
        playTapSound()
        dialog.dismiss()
        // Copying the mutable property into a local value lets the null check smart-cast it.
        val restartInterstitial = restartInterstitial
        if (restartInterstitial != null) {
            SpecialsBridge.interstitialAdShow(restartInterstitial, this)
        } else {
            restart()
        }
    }

    private fun showPreviewDialog() {
        // A coroutine is needed because getPuzzle is a suspend call.
        lifecycleScope.launch {
            val previewDialog = PuzzlePreviewDialogFragment.newInstance(viewModel.getPuzzle())
            previewDialog.showDialogFragment(supportFragmentManager, "PuzzlePreviewDialogFragment")
        }
    }

    private fun showYouHaveReachedMoveLimitDialog() {
        lifecycleScope.launch {
            // The tag lookup keeps a second moves-limit dialog from stacking on top of one that is
            // already showing. Both the view's touch callback and handleChangeGame call this.
            if (supportFragmentManager.findFragmentByTag("PuzzleYouHaveReachedMoveLimitDialogFragment") == null) {
                val extendMovesLimit = viewModel.getMovesLimitExtensionBy()
                val dialog =
                    PuzzleYouHaveReachedMoveLimitDialogFragment.newInstance(extendMovesLimit)
                dialog.show(supportFragmentManager, "PuzzleYouHaveReachedMoveLimitDialogFragment")
            }
        }
    }

    override fun onClickWatchRewardForMoveLimit(dialog: DialogFragment) {
        playTapSound()
        logPuzzleEvent("Click_Watch_Reward_For_Moves_Limit", DialogNameLogger(dialog))
        dialog.dismiss()
        // Shows the controller that loadRewardedAdForMovesLimit must already have assigned.
        rewardedAdForMovesLimit.show()
    }

    private fun showExtendMovesLimitDialog() {
        lifecycleScope.launch {
            val extendMovesLimit = viewModel.getMovesLimitExtensionBy()
            PuzzleExtendMovesLimitDialogFragment
                .newInstance(extendMovesLimit)
                .show(supportFragmentManager, "PuzzleExtendMovesLimitDialogFragment")
        }
    }

    private fun loadRewardedAdForMovesLimit() {
        lifecycleScope.launch {
            // A missing user or uuid passes orEmpty's result to the controller.
            val uuid = viewModel.getUserAsync()?.uuid.orEmpty()
            val adUnitId = getString(R.string.applovin_rewarded_moves_limit)
            rewardedAdForMovesLimit =
                RewardedAdController(
                    this@PuzzleActivity,
                    uuid,
                    REWARDED_AD_PLACEMENT_MOVES_LIMIT,
                    adUnitId,
                    AdListener2(this@PuzzleActivity)
                )
        }
    }

    override fun onClickWatchRewardForHintMedal(dialog: DialogFragment) {
        playTapSound()
        logPuzzleEvent("Click_Watch_Reward_For_Hint_Medal", DialogTypeLogger(dialog))
        dialog.dismiss()
        showRewardedAdHintWithNoEarnedDialog(GameEventHandler(Ref.BooleanRef(), this))
    }

    private fun showHintPointShortageDialog() {
        PuzzleHintPointShortageDialogFragment()
            .show(supportFragmentManager, "PuzzleHintPointShortageDialogFragment")
    }

    /**
     * A puzzle whose image is already downloaded starts at once. Otherwise a progress dialog stays
     * up during the download. Success starts the puzzle and finishes this screen, while Empty only
     * shows a toast and keeps the current puzzle open.
     */
    internal fun openAnotherPuzzle(puzzle: Puzzle) {
        if (puzzle.isImageDownloaded) {
            startPuzzle(
                this@PuzzleActivity,
                puzzle.puzzleId
            )
            finish()
        } else {
            lifecycleScope.launch {
                val progressDialog =
                    ProgressDialogFragment.showProgressDialog(this@PuzzleActivity)
                when (viewModel.downloadImage(puzzle.puzzleId)) {
                    is PuzzleSaveResult.Success -> {
                        startPuzzle(
                            this@PuzzleActivity,
                            puzzle.puzzleId
                        )
                        progressDialog.dismiss()
                        finish()
                    }
                    is PuzzleSaveResult.Empty -> {
                        progressDialog.dismiss()
                        ToastUtils.showToast(this@PuzzleActivity, R.string.puzzle_restart_from_start)
                    }
                }
            }
        }
    }

    companion object {
        private const val INTENT_KEY_PUZZLE_ID = "puzzle_id"
        private const val PREF_KEY_HAVE_CHECKED_TIPS = "have_checked_tips"
        private const val PREF_KEY_HAVE_WATCHED_PUZZLE_ON_BOARDING = "have_watched_puzzle_on_boarding"
        /**
         * The number of hint points that revealing one piece's number costs. Both the shortage
         * check and the deduction use it.
         */
        private const val REQUIRED_HINT_POINT_TO_ADD_PIECE_NUMBER = 2
        private const val REWARDED_AD_PLACEMENT_MOVES_LIMIT = "moves_limit"

        // Frame image for the board: 3-4, 5-6 and any other size each have their own
        internal fun resourceBitmap(context: Context, size: Int): Bitmap {
            val resourceId = when (size) {
                3, 4 -> R.drawable.puzzle_frame_medium
                5, 6 -> R.drawable.puzzle_frame_large
                else -> R.drawable.puzzle_frame_default
            }
            return BitmapFactory.decodeResource(context.resources, resourceId)
        }

        /**
         * This is the only place that sets the puzzle-id extra read by the view model factory. The
         * activity is started through BaseActivity with the puzzle music type.
         */
        fun startPuzzle(activity: Activity, puzzleId: Int) {
            val intent = Intent(activity, PuzzleActivity::class.java).apply {
                putExtra(INTENT_KEY_PUZZLE_ID, puzzleId)
            }
            BaseActivity.startActivity(activity, intent, 257, BackgroundMusic.BgmType2.PUZZLE)
        }
    }
}
