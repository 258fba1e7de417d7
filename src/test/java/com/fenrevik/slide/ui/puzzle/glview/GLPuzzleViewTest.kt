package com.fenrevik.slide.ui.puzzle.glview

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.test.core.app.ApplicationProvider
import app.animation.ShakeAnimator
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.ui.puzzle.model.Game
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Board input: taps on the view drive the game. There is no GL surface here, so the surface
 * callbacks are called as the GL thread would.
 */
@RunWith(RobolectricTestRunner::class)
class GLPuzzleViewTest {
    private fun board(order: String, pinned: String = ""): GLPuzzleView {
        val puzzle = Puzzle(1, "1", "t", "c", 1, 10, 3, order, "1.jpg", "", pinned, null, false, "")
        val view = GLPuzzleView(ApplicationProvider.getApplicationContext(), null)
        view.setGame(Game(puzzle, 0), emptyList(), emptyList(), true)
        view.renderer.onSurfaceCreated(null, null)
        view.renderer.onSurfaceChanged(null, 480, 480)
        return view
    }

    /** Taps the centre of the cell at row, column of the 480 px board (frame 480 / 34 wide). */
    private fun tap(view: GLPuzzleView, row: Int, column: Int) {
        val frame = 480f / 34
        val cell = (480f - 2 * frame) / 3
        val x = frame + (column + 0.5f) * cell
        val y = frame + (row + 0.5f) * cell
        val t = SystemClock.uptimeMillis()
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
    }

    @Test
    fun tapsSlideTheRunAndSolve() {
        val view = board("1,2,3,4,5,E,7,8,6")
        var completed: Game? = null
        view.onCompleteGame = { completed = it }

        tap(view, 0, 2)
        assertEquals("1,2,E,4,5,3,7,8,6", view.renderer.game.getCurrentOrder())
        tap(view, 2, 2)
        assertEquals("1,2,3,4,5,6,7,8,E", view.renderer.game.getCurrentOrder())

        assertEquals(2, view.renderer.game.count)
        assertTrue(view.renderer.game.isCompleted)
        assertSame(view.renderer.game, completed)
    }

    @Test
    fun blockedSlideChangesNothing() {
        val view = board("1,2,3,4,5,6,E,7,8", pinned = "7")
        var blocked = 0
        view.onPieceSlideBlocked = { blocked++ }

        tap(view, 2, 2)
        tap(view, 2, 1)

        assertEquals(2, blocked)
        assertEquals("1,2,3,4,5,6,E,7,8", view.renderer.game.getCurrentOrder())
        assertEquals(0, view.renderer.game.count)
    }

    @Test
    fun aPinnedPiecesShakeGoesOutRightThenLeftAndBackOnce() {
        // The board moves the pinned piece by each reported change; offset is where it stands.
        val offsets = mutableListOf<Float>()
        var done = false
        ShakeAnimator(10f, { offsets.add((offsets.lastOrNull() ?: 0f) + it) }, { done = true }).start()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

        assertTrue(done)
        assertEquals(10f, offsets.max(), 0.01f)
        assertEquals(-10f, offsets.min(), 0.01f)
        assertEquals(0f, offsets.last(), 0.01f)
        // Once it has gone left it does not swing right again.
        val firstLeft = offsets.indexOfFirst { it < 0f }
        assertTrue(offsets.indexOfFirst { it >= 9.99f } < firstLeft)
        assertTrue(offsets.drop(firstLeft).all { it <= 0.01f })
    }
}
