/*
 * Renders a sliding-number puzzle on an OpenGL surface through GLPuzzleRenderer and turns touch
 * gestures into piece moves. While the finger moves, scroll events drag the pieces by a signed
 * offset. On release, the slide either finishes or springs back, depending on a threshold set by
 * the board size. Taps are queued, at most three, and played one at a time: when each slide,
 * bounce or shake finishes, its completion pulls the next tap. Every visual change is posted to
 * the GL thread and followed by a render request. setGame must run before any touch or render
 * call, because renderer and gestureDetector are only assigned there.
 */
package com.fenrevik.slide.ui.puzzle.glview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import app.animation.BounceAnimator
import app.animation.EaseOutAnimator
import app.animation.IncrementalAnimator
import app.animation.PulseAnimator
import app.animation.ShakeAnimator
import com.fenrevik.slide.ui.puzzle.PuzzleImages
import com.fenrevik.slide.ui.puzzle.model.Game
import egl.GLConfigChooser
import java.util.concurrent.ArrayBlockingQueue
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.abs
import puzzle.moves.CanSlidePieceDown
import puzzle.moves.CanSlidePieceLeft
import puzzle.moves.CanSlidePieceRight
import puzzle.moves.CanSlidePieceUp
import puzzle.moves.CanSlideState
import puzzle.moves.NotCanMovePinnedPieceItself as CannotMovePinnedPiece
import puzzle.moves.NotCanSlidePieceDownCausePinned as CannotSlideDownPinned
import puzzle.moves.NotCanSlidePieceLeftCausePinned as CannotSlideLeftPinned
import puzzle.moves.NotCanSlidePieceRightCausePinned as CannotSlideRightPinned
import puzzle.moves.CannotSlideState
import puzzle.moves.NotCanSlidePieceUpCausePinned as CannotSlideUpPinned
import puzzle.moves.Completed
import puzzle.moves.PieceSelection as HintedPieceSelectAction
import puzzle.moves.NumberPiece
import puzzle.moves.PuzzleState

/**
 * Acts as its own GestureDetector listener, so the detector created in setGame reports scrolls and
 * taps back to this view.
 */
class GLPuzzleView(
    context: Context?,
    attrs: AttributeSet?,
) : GLSurfaceView(context, attrs), GestureDetector.OnGestureListener {
    /**
     * Invoked when a queued tap resolves to Completed, or on release of a drag whose scroll
     * resolved to Completed.
     */
    var onTouchInReachingMovesLimit: (() -> Unit)? = null
    /**
     * Receives the game after every applied move that does not solve the puzzle.
     */
    var onChangeGame: ((Game?) -> Unit)? = null
    /**
     * Fired once the moved pieces match the answer, before the solve animation starts.
     */
    var onCompleteGame: ((game: Game) -> Unit)? = null
    /**
     * Fired from the solve AnimatorSet's start.
     */
    var onStartClearEffect: (() -> Unit)? = null
    /**
     * Fired from the solve AnimatorSet's end, after the last piece has grown to full size.
     */
    var onCompleteClearEffect: (() -> Unit)? = null
    /**
     * Called after the renderer reports its surface is ready and state has become NORMAL.
     */
    var onSurfaceReady: (() -> Unit)? = null
    /**
     * Called when a slide animation ends, whether the slide was completed or sprung back.
     */
    var onPieceSlided: (() -> Unit)? = null
    /**
     * Called as a bounce or pinned-piece shake starts, not when it ends.
     */
    var onPieceSlideBlocked: (() -> Unit)? = null
    /**
     * Called right after the pulse on a selected hinted piece starts, before onSelectHintedPiece.
     */
    var onTapHintedPiece: (() -> Unit)? = null
    var onSelectHintedPiece: ((Int) -> Unit)? = null // 힌트 대상 숫자 선택 애니메이션이 끝나면 호출

    /**
     * Built in setGame; onTouchEvent forwards every event to it first.
     */
    private lateinit var gestureDetector: GestureDetector
    /**
     * Kept after completion; isAnimating reads isRunning, so an old finished instance counts as
     * idle.
     */
    private var slideAnimator: IncrementalAnimator? = null
    /**
     * Set back to null in its own onComplete.
     */
    private var shakeAnimator: ShakeAnimator? = null
    /**
     * Set back to null in its own onComplete.
     */
    private var bounceAnimator: BounceAnimator? = null
    /**
     * Capacity 3 matches the size check in onSingleTapUp, which drops extra taps instead of
     * letting add throw on a full queue.
     */
    private val tapQueue = ArrayBlockingQueue<Tap>(3)

    /**
     * Skipped in the layout editor so the preview never touches EGL.
     */
    init {
        if (!isInEditMode) {
            // Requests an OpenGL ES 2.0 context; this must be set before setRenderer is called in
            // setGame.
            setEGLContextClientVersion(2)
            setEGLConfigChooser(GLConfigChooser())
        }
    }

    // region Move State

    private var dragOffset = 0f
    // Must be reset alongside dragOffset — see clearPendingSlide()
    private var pendingMoveAction: CanSlideState? = null
    /**
     * Set when a drag hits a blocked or pinned piece, so the rest of that gesture's scroll events
     * are ignored even after the bounce ends; cleared on ACTION_UP or ACTION_CANCEL.
     */
    private var isScrollBlocked = false
    /**
     * Set when a scroll resolves to Completed; on ACTION_UP it triggers
     * onTouchInReachingMovesLimit and is then cleared.
     */
    private var isMovesLimitReached = false
    /**
     * Stays NON_READY until the renderer's surface-ready callback; NORMAL accepts drags and queued
     * taps, NUMBER_HINT_PIECE_SELECT routes taps to hint selection.
     */
    private var state = BoardState.NON_READY

    /**
     * Replaced with a new instance on each setGame call.
     */
    lateinit var renderer: GLPuzzleRenderer
        private set

    // endregion

    // region Slide Logic

    private fun isAnimating(): Boolean =
        (slideAnimator?.isRunning == true) ||
            (shakeAnimator?.isRunning == true) ||
            (bounceAnimator?.isRunning == true)

    /**
     * Called after each release or cancel, so the next gesture resolves its move afresh from its
     * own starting point.
     */
    private fun clearPendingSlide() {
        dragOffset = 0f
        pendingMoveAction = null
    }

    /**
     * Runs the action on the GL thread and then asks for a frame, because RENDERMODE_WHEN_DIRTY
     * draws only on request.
     */
    private fun queueRenderAction(action: () -> Unit) {
        queueEvent {
            action()
            requestRender()
        }
    }

    // endregion

    // region Render Action

    suspend fun setImagesAndAwait(images: PuzzleImages) {
        // The callback is installed before setImages is queued, so the first render cannot be
        // missed. The callback clears itself so a later render cannot resume the continuation a
        // second time.
        suspendCoroutine<Unit> { continuation ->
            renderer.onPiecesRendered = {
                renderer.onPiecesRendered = null
                continuation.resume(Unit)
            }
            queueRenderAction { renderer.setImages(images) }
        }
    }

    /**
     * Wiggles a single pinned piece in place; x and y get the same value, so it moves diagonally.
     */
    private fun shakePinnedPiece(piece: NumberPiece) {
        val pieces = setOf(piece)
        // The shake is 2.5 % of a cell, for example 5 px when pieceSize is 200.
        val amplitude = renderer.pieceRenderInfo.pieceSize * 0.025f

        shakeAnimator =
            ShakeAnimator(
                amplitude,
                onValueChange = { value ->
                    queueRenderAction { renderer.movePieces(pieces, value, value) }
                },
                onComplete = {
                    shakeAnimator = null
                    processNextTap()
                },
            ).also {
                it.start()
                // The blocked callback fires as soon as the shake starts; the queue resumes in
                // onComplete.
                onPieceSlideBlocked?.invoke()
            }
    }

    // endregion

    private fun resetSlide(slide: CanSlideState) {
        // dragOffset is signed, so -dragOffset sends the pieces back to their start in every
        // direction. The game model is left unchanged. Once back, a tap queued meanwhile is played.
        val onSpringBack = {
            onPieceSlided?.invoke()
            processNextTap()
        }
        // x-axis moves for left and right, y-axis moves for up and down, each over 80 ms. For
        // example, a right drag released at dragOffset 30 animates a total of -30.
        when (slide) {
            is CanSlidePieceRight -> {
                slideAnimator = IncrementalAnimator(
                    totalDelta = -dragOffset,
                    onValueChange = { v -> queueRenderAction { renderer.movePieces(slide.pieces, v, 0f) } },
                    onComplete = onSpringBack,
                ).also { it.animate(duration = 80L) }
            }
            is CanSlidePieceLeft -> {
                slideAnimator = IncrementalAnimator(
                    totalDelta = -dragOffset,
                    onValueChange = { v -> queueRenderAction { renderer.movePieces(slide.pieces, v, 0f) } },
                    onComplete = onSpringBack,
                ).also { it.animate(duration = 80L) }
            }
            is CanSlidePieceUp -> {
                slideAnimator = IncrementalAnimator(
                    totalDelta = -dragOffset,
                    onValueChange = { v -> queueRenderAction { renderer.movePieces(slide.pieces, 0f, v) } },
                    onComplete = onSpringBack,
                ).also { it.animate(duration = 80L) }
            }
            is CanSlidePieceDown -> {
                slideAnimator = IncrementalAnimator(
                    totalDelta = -dragOffset,
                    onValueChange = { v -> queueRenderAction { renderer.movePieces(slide.pieces, 0f, v) } },
                    onComplete = onSpringBack,
                ).also { it.animate(duration = 80L) }
            }
        }
    }

    // region Puzzle Complete Animation

    private fun playSolveAnimation(listener: Animator.AnimatorListener) {
        // Builds one fade group per diagonal of piece numbers and plays them in sequence.
        val puzzleSize = renderer.game.puzzleSize
        val animators = mutableListOf<Animator>()
        // Integer division: for puzzleSize 4 each group lasts 125 ms, and for 3 it lasts 166 ms.
        val indicatorTime = 500L / puzzleSize

        // For puzzleSize 4, this loop yields the groups {1}, {2,5}, {3,6,9} and {4,7,10,13}.
        for (row in 1..puzzleSize) {
            val pieceSet = mutableSetOf<Int>()
            for (col in 0 until row) {
                pieceSet.add(col * (puzzleSize - 1) + row)
            }
            animators.add(createPieceFadeAnimator(pieceSet, indicatorTime))
        }

        // For puzzleSize 4, col 3 gives {14,11,8} and col 2 gives {15,12}. Number 16 (puzzleSize
        // squared) is in no group and is handled by the resize below. That makes 2·puzzleSize−2
        // fade groups in total.
        for (col in puzzleSize - 1 downTo 2) {
            val pieceSet = mutableSetOf<Int>()
            for (row in 0 until col) {
                pieceSet.add(
                    puzzleSize * puzzleSize - (row * (puzzleSize - 1) + col) + 1,
                )
            }
            animators.add(createPieceFadeAnimator(pieceSet, indicatorTime))
        }

        // Grows the piece at the last cell from 0 to a full pieceSize once every fade group has
        // finished, because the set plays sequentially.
        val resizeAnimator =
            ValueAnimator.ofFloat(0f, renderer.pieceRenderInfo.pieceSize).apply {
                // A 100 ms pause after the last fade group before the last piece starts growing.
                startDelay = 100L
                duration = indicatorTime
                interpolator = DecelerateInterpolator(0.5f)
                addUpdateListener {
                    val value = it.animatedValue as Float
                    queueRenderAction { renderer.resizeLastPiece(value) }
                }
            }
        animators.add(resizeAnimator)

        // The listener is on the whole set, so start fires once before the first group and end
        // fires once after the resize.
        AnimatorSet().apply {
            playSequentially(animators)
            addListener(listener)
        }.start()
    }

    /**
     * Fades the given pieces' shadows from 0.25 to 0 and, at the same time, their numbers and
     * screws from 0.7 to 0, both linearly over the same duration.
     */
    private fun createPieceFadeAnimator(
        pieceNumbers: Set<Int>,
        duration: Long,
    ): AnimatorSet {
        val pieceAlphaAnimator =
            ValueAnimator.ofFloat(0.25f, 0f).apply {
                this.duration = duration
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val value = it.animatedValue as Float
                    queueRenderAction { renderer.changePieceShadowAlpha(pieceNumbers, value) }
                }
            }

        val numberAlphaAnimator =
            ValueAnimator.ofFloat(0.7f, 0f).apply {
                this.duration = duration
                interpolator = LinearInterpolator()
                addUpdateListener {
                    val value = it.animatedValue as Float
                    queueRenderAction { renderer.changePieceNumberAndScrewAlpha(pieceNumbers, value) }
                }
            }

        return AnimatorSet().apply {
            play(pieceAlphaAnimator).with(numberAlphaAnimator)
        }
    }

    /**
     * Commits a finished slide to the game model only after the animation. This keeps the model
     * and the drawn board in step during the drag.
     */
    private fun applyMovedPieces(pieces: Set<NumberPiece>) {
        renderer.game.movePiecesToEmptyBox(pieces)

        if (renderer.game.isMatchingAnswer()) {
            // Once isCompleted is true, onTouchEvent swallows all further input, and no queued tap
            // is pulled on this branch.
            renderer.game.isCompleted = true
            onCompleteGame?.invoke(renderer.game)
            playSolveAnimation(
                object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        onStartClearEffect?.invoke()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        onCompleteClearEffect?.invoke()
                    }
                },
            )
        } else {
            onChangeGame?.invoke(renderer.game)
            // Drains the next queued tap only for a non-solving move.
            processNextTap()
        }
    }

    // endregion

    // region Touch Input

    private fun processNextTap() {
        // Returns with nothing to do when no tap is queued.
        if (tapQueue.isEmpty()) return
        val tap = tapQueue.poll()

        // A tap with no drag starts from offset 0, so a CanSlideState completes a full cell.
        // Unmatched states fall through recursively to the next tap. The Completed branch pulls no
        // next tap, so any remaining taps wait until another tap arrives while nothing is
        // animating.
        val moveAction = renderer.getMoveActionForTap(tap.pointX, tap.pointY)
        when (moveAction) {
            is CanSlideState -> completeSlide(moveAction, 0f)
            is CannotSlideState -> bounceBlockedPieces(moveAction)
            is CannotMovePinnedPiece -> shakePinnedPiece(moveAction.pinnedPiece)
            is Completed -> onTouchInReachingMovesLimit?.invoke()
            else -> processNextTap()
        }
    }
    // endregion

    private fun completeSlide(
        slide: CanSlideState,
        currentOffset: Float,
    ) {
        // Animates only the distance still left to a full cell, then applies the move. For
        // pieceSize 200: a right drag at 120 animates 80, and a left drag at -120 animates -80.
        // Right and up use positive totals; left and down use negative ones.
        val pieceSize = renderer.pieceRenderInfo.pieceSize

        when (slide) {
            is CanSlidePieceRight -> {
                slideAnimator = IncrementalAnimator(
                    totalDelta = pieceSize - currentOffset,
                    onValueChange = {value -> queueRenderAction { renderer.movePieces(slide.pieces, value, 0f) } },
                    onComplete = {
                        onPieceSlided?.invoke()
                        applyMovedPieces(slide.pieces)
                    },
                ).also { it.animate(duration = 80L) }
            }
            is CanSlidePieceLeft -> {
                slideAnimator = IncrementalAnimator(
                    totalDelta = -pieceSize - currentOffset,
                    onValueChange = { value -> queueRenderAction { renderer.movePieces(slide.pieces, value, 0f) } },
                    onComplete = { onPieceSlided?.invoke()
                        applyMovedPieces(slide.pieces)
                    },
                ).also { it.animate(duration = 80L) }
            }
            is CanSlidePieceUp -> {
                slideAnimator = IncrementalAnimator(
                    totalDelta = pieceSize - currentOffset,
                    onValueChange = { value -> queueRenderAction { renderer.movePieces(slide.pieces, 0f, value) } },
                    onComplete = {
                        onPieceSlided?.invoke()
                        applyMovedPieces(slide.pieces)
                    },
                ).also { it.animate(duration = 80L) }
            }
            is CanSlidePieceDown -> {
                slideAnimator = IncrementalAnimator(
                    totalDelta = -pieceSize - currentOffset,
                    onValueChange = { value -> queueRenderAction { renderer.movePieces(slide.pieces, 0f, value) } },
                    onComplete = {
                        onPieceSlided?.invoke()
                        applyMovedPieces(slide.pieces)
                    },
                ).also { it.animate(duration = 80L) }
            }
        }
    }

    /**
     * Bounces the blocked pieces by 5% of a cell (10 px when pieceSize is 200), toward the
     * attempted direction: positive for right and up, negative for left and down. The queue
     * resumes in each onComplete.
     */
    private fun bounceBlockedPieces(blocked: CannotSlideState) {
        val amplitude = renderer.pieceRenderInfo.pieceSize * 0.05f

        when (blocked) {
            is CannotSlideRightPinned -> {
                bounceAnimator =
                    BounceAnimator(
                        amplitude,
                        onValueChange = { v -> queueRenderAction { renderer.movePieces(blocked.pieces, v, 0f) } },
                        onComplete = {
                            bounceAnimator = null
                            processNextTap()
                        },
                    ).also {
                        it.start()
                        onPieceSlideBlocked?.invoke()
                    }
            }
            is CannotSlideLeftPinned -> {
                bounceAnimator =
                    BounceAnimator(
                        -amplitude,
                        onValueChange = { v -> queueRenderAction { renderer.movePieces(blocked.pieces, v, 0f) } },
                        onComplete = {
                            bounceAnimator = null
                            processNextTap()
                        },
                    ).also {
                        it.start()
                        onPieceSlideBlocked?.invoke()
                    }
            }
            is CannotSlideDownPinned -> {
                bounceAnimator =
                    BounceAnimator(
                        -amplitude,
                        onValueChange = { v -> queueRenderAction { renderer.movePieces(blocked.pieces, 0f, v) } },
                        onComplete = {
                            bounceAnimator = null
                            processNextTap()
                        },
                    ).also {
                        it.start()
                        onPieceSlideBlocked?.invoke()
                    }
            }
            is CannotSlideUpPinned -> {
                bounceAnimator =
                    BounceAnimator(
                        amplitude,
                        onValueChange = { v -> queueRenderAction { renderer.movePieces(blocked.pieces, 0f, v) } },
                        onComplete = {
                            bounceAnimator = null
                            processNextTap()
                        },
                    ).also {
                        it.start()
                        onPieceSlideBlocked?.invoke()
                    }
            }
        }
    }

    // region Gesture Detector

    override fun onScroll(
        e1: MotionEvent?,
        e2: MotionEvent,
        distanceX: Float,
        distanceY: Float,
    ): Boolean {
        // Scrolls are ignored before the surface is ready, in hint mode, during any animation, and
        // for the rest of a gesture already blocked or at the moves limit.
        if (state != BoardState.NORMAL || isAnimating() || isScrollBlocked || isMovesLimitReached) {
            return false
        }

        // The first scroll event of a gesture resolves the move from its starting point e1. Later
        // events reuse pendingMoveAction, so the direction stays fixed until release.
        val moveAction: PuzzleState = pendingMoveAction ?: renderer.getMoveActionForTap(e1!!.x, e1.y)
        when (moveAction) {
            is CannotSlideState -> {
                bounceBlockedPieces(moveAction)
                isScrollBlocked = true
            }
            is CannotMovePinnedPiece -> {
                shakePinnedPiece(moveAction.pinnedPiece)
                isScrollBlocked = true
            }
            is Completed -> isMovesLimitReached = true
            else -> {}
        }
        // Non-slide states still consume the event; the blocked or limit flag makes this gesture's
        // later scrolls return early.
        if (moveAction !is CanSlideState) return true
        pendingMoveAction = moveAction

        when (moveAction) {
            is CanSlidePieceRight -> {
                // distanceX is the previous x minus the current x, so dragging right makes it
                // negative and raises the offset. dragOffset stays within 0..pieceSize for right
                // and up, and within -pieceSize..0 for left and down.
                val newOffset = dragOffset - distanceX
                val pieceSize = renderer.pieceRenderInfo.pieceSize
                when {
                    0f < newOffset && newOffset < pieceSize -> {
                        dragOffset = newOffset
                        queueRenderAction { renderer.movePieces(moveAction.pieces, -distanceX, 0f) }
                    }
                    // Dragging back past the start clamps to 0: with dragOffset 10 and distanceX
                    // 25, newOffset is -15, so the pieces move -10 and the offset becomes 0.
                    newOffset <= 0f -> {
                        val delta = -dragOffset
                        dragOffset = 0f
                        queueRenderAction { renderer.movePieces(moveAction.pieces, delta, 0f) }
                    }
                    // Dragging past a full cell clamps to pieceSize: with pieceSize 200,
                    // dragOffset 190 and distanceX -30, newOffset is 220, so the pieces move 10
                    // and the offset becomes 200.
                    pieceSize <= newOffset -> {
                        val delta = pieceSize - dragOffset
                        dragOffset = pieceSize
                        queueRenderAction { renderer.movePieces(moveAction.pieces, delta, 0f) }
                    }
                }
            }
            is CanSlidePieceLeft -> {
                // Mirrors the right case with a negated pieceSize. For example, dragOffset -50 and
                // distanceX 30 (finger moved 30 px left) give -80.
                val newOffset = dragOffset - distanceX
                val pieceSize = -renderer.pieceRenderInfo.pieceSize
                when {
                    pieceSize < newOffset && newOffset < 0f -> {
                        dragOffset = newOffset
                        queueRenderAction { renderer.movePieces(moveAction.pieces, -distanceX, 0f) }
                    }
                    0f <= newOffset -> {
                        val delta = -dragOffset
                        dragOffset = 0f
                        queueRenderAction { renderer.movePieces(moveAction.pieces, delta, 0f) }
                    }
                    newOffset <= pieceSize -> {
                        val delta = pieceSize - dragOffset
                        dragOffset = pieceSize
                        queueRenderAction { renderer.movePieces(moveAction.pieces, delta, 0f) }
                    }
                }
            }
            is CanSlidePieceUp -> {
                // distanceY is the previous y minus the current y and screen y grows downward, so
                // moving up makes it positive. It is passed to movePieces unchanged.
                val newOffset = dragOffset + distanceY
                val pieceSize = renderer.pieceRenderInfo.pieceSize
                when {
                    0f < newOffset && newOffset < pieceSize -> {
                        dragOffset = newOffset
                        queueRenderAction { renderer.movePieces(moveAction.pieces, 0f, distanceY) }
                    }
                    newOffset <= 0f -> {
                        val delta = -dragOffset
                        dragOffset = 0f
                        queueRenderAction { renderer.movePieces(moveAction.pieces, 0f, delta) }
                    }
                    pieceSize <= newOffset -> {
                        val delta = pieceSize - dragOffset
                        dragOffset = pieceSize
                        queueRenderAction { renderer.movePieces(moveAction.pieces, 0f, delta) }
                    }
                }
            }
            is CanSlidePieceDown -> {
                // Mirrors the up case with a negated pieceSize, so dragOffset stays within
                // -pieceSize..0.
                val newOffset = dragOffset + distanceY
                val pieceSize = -renderer.pieceRenderInfo.pieceSize
                when {
                    pieceSize < newOffset && newOffset < 0f -> {
                        dragOffset = newOffset
                        queueRenderAction { renderer.movePieces(moveAction.pieces, 0f, distanceY) }
                    }
                    0f <= newOffset -> {
                        val delta = -dragOffset
                        dragOffset = 0f
                        queueRenderAction { renderer.movePieces(moveAction.pieces, 0f, delta) }
                    }
                    newOffset <= pieceSize -> {
                        val delta = pieceSize - dragOffset
                        dragOffset = pieceSize
                        queueRenderAction { renderer.movePieces(moveAction.pieces, 0f, delta) }
                    }
                }
            }
        }
        return true
    }

    /**
     * Always returns true, so the detector reports every single tap as handled.
     */
    override fun onSingleTapUp(event: MotionEvent): Boolean {
        when (state) {
            BoardState.NORMAL -> {
                // A fourth tap arriving while three are queued is dropped.
                if (tapQueue.size < 3) tapQueue.add(Tap(event.x, event.y))
                // If something is animating, that animation's completion will pull the tap
                // instead.
                if (!isAnimating()) processNextTap()
            }
            // 힌트 숫자 선택 모드: 탭한 위치에 힌트 숫자 조각이 있으면 선택
            BoardState.NUMBER_HINT_PIECE_SELECT -> {
                val selection = renderer.getHintedPieceSelectActionForTap(event.x, event.y)
                when (selection) {
                    is HintedPieceSelectAction.SelectedPiece -> {
                        // 선택된 힌트 숫자를 렌더러에 등록
                        queueRenderAction { renderer.addHintedNumber(selection.piece.number) }
                        // 선택된 조각 숫자의 크기 애니메이션이 끝나면 선택 완료를 알림
                        PulseAnimator(
                            targetScale = 2.0f,
                            onValueChange = { v -> queueRenderAction { renderer.scalePieceNumber(selection.piece.number, v) } },
                            onComplete = { onSelectHintedPiece?.invoke(selection.piece.number) },
                        ).start()

                        // Fires immediately, while the pulse is still running.
                        onTapHintedPiece?.invoke()
                    }
                    is HintedPieceSelectAction.NoSelection -> {
                        // 선택된 조각이 없으면 무시
                    }
                }
            }

            else -> {}
        }
        return true
    }

    /**
     * Returning true from onDown keeps the detector tracking the gesture, so it can later report
     * scrolls and taps.
     */
    override fun onDown(e: MotionEvent): Boolean = true

    /**
     * Returning false lets the ACTION_UP of a drag fall through to the release handling in
     * onTouchEvent.
     */
    override fun onFling(
        e1: MotionEvent?,
        e2: MotionEvent,
        velocityX: Float,
        velocityY: Float,
    ): Boolean = false

    override fun onLongPress(event: MotionEvent) = Unit

    override fun onShowPress(event: MotionEvent) = Unit

    /**
     * Requires setGame first, because renderer and gestureDetector are read before anything else.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (renderer.game.isCompleted) return true
        // A tap's ACTION_UP is consumed here through onSingleTapUp. The UP that ends a drag is not
        // consumed, because onFling returns false, so it reaches the branch below.
        if (gestureDetector.onTouchEvent(event)) return true

        return when (event.actionMasked) {
            MotionEvent.ACTION_UP -> {
                pendingMoveAction?.let { slide ->
                    if (isPastThreshold(renderer.game.puzzleSize, dragOffset, renderer.pieceRenderInfo.pieceSize)) {
                        completeSlide(slide, dragOffset)
                    } else {
                        resetSlide(slide)
                    }
                    clearPendingSlide()
                }
                // The limit callback fires once per gesture, and both flags reset for the next
                // gesture.
                if (isMovesLimitReached) onTouchInReachingMovesLimit?.invoke()
                isScrollBlocked = false
                isMovesLimitReached = false
                // performClick returns true, which becomes the result of this branch.
                performClick()
            }
            // A cancelled gesture always springs back, whatever the offset.
            MotionEvent.ACTION_CANCEL -> {
                pendingMoveAction?.let { slide ->
                    resetSlide(slide)
                    clearPendingSlide()
                }
                isScrollBlocked = false
                true
            }
            else -> super.onTouchEvent(event)
        }
    }

    /**
     * Lets accessibility click handling run while always reporting the click as handled.
     */
    override fun performClick(): Boolean {
        super.performClick()
        return true
    }
    // endregion

    fun setGame(
        game: Game,
        maskedNumbers: List<Int>,
        hintedNumbers: List<Int>,
        showNumbers: Boolean,
    ) {
        // Builds a fresh renderer each call, tied to the application context rather than to the
        // view's context.
        val appContext = this.context.applicationContext
        renderer = GLPuzzleRenderer(appContext, game, maskedNumbers, hintedNumbers, showNumbers)
        // Input stays disabled until this callback moves the board to NORMAL.
        renderer.onSurfaceReady = {
            state = BoardState.NORMAL
            onSurfaceReady?.invoke()
        }
        setRenderer(renderer)
        // Set after setRenderer, so the GL thread exists; frames are drawn only when requestRender
        // is called.
        renderMode = RENDERMODE_WHEN_DIRTY
        gestureDetector = GestureDetector(appContext, this)
        state = BoardState.NON_READY
    }

    /**
     * Switches taps to hint selection, which also stops drags because onScroll needs NORMAL.
     * Number shading then eases from 0 to 0.7 over 200 ms.
     */
    fun showNumberHints() {
        state = BoardState.NUMBER_HINT_PIECE_SELECT

        // 최초 숫자 오파시티 0.0 으로 지정함
        queueRenderAction {
            renderer.shadowNumberVisiblePiecesWith(0.0f)
        }

        EaseOutAnimator(
            fromValue = 0.0f,
            toValue = 0.7f,
            onValueChange = { value ->
                queueRenderAction {
                    renderer.shadowNumberVisiblePiecesWith(value)
                }
            },
        ).animate(duration = 200L)
    }

    // 힌트 숫자 표시 여부를 바꾸고 다시 그림
    fun setNumberHintVisible(visible: Boolean) {
        // Written from the calling thread, not through queueEvent, and then redrawn.
        renderer.numberHintVisible = visible
        requestRender()
    }

    /**
     * Returns to NORMAL at once, so drags and taps work again while the 200 ms fade from 0.7 to 0
     * is still running.
     */
    fun hideNumberHints() {
        state = BoardState.NORMAL

        // 숫자 오파시티를 원복
        EaseOutAnimator(
            fromValue = 0.7f,
            toValue = 0.0f,
            onValueChange = { value ->
                queueRenderAction {
                    renderer.lightNumberVisiblePiecesWith(value)
                }
            },
            onEnd = { renderer.recentAddedHintNumber = null },
        ).animate(duration = 200L)
    }

    companion object {
        /**
         * Decides on release whether a partial drag counts as a move.
         */
        private fun isPastThreshold(
            puzzleSize: Int,
            dragOffset: Float,
            pieceSize: Float,
        ): Boolean {
            // The share of a cell the finger must pass before release completes the slide. With
            // pieceSize = 200 a 4x4 board needs more than 50 px and a 5x5 board more than 66 px.
            // Sizes 7 and up need over 100 px.
            val thresholdRatio = when (puzzleSize) {
                3, 4 -> 0.25
                5, 6 -> 0.33
                else -> 0.5
            }
            // abs lets negative left and down offsets use the same test. On a 3x3 board with
            // pieceSize 200, dragOffset -60 passes because 60 > 50.
            return abs(dragOffset) > pieceSize * thresholdRatio
        }
    }
}
