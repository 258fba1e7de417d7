/*
 * Drives PuzzleActivity under Robolectric with the real FenreVikApplication, whose AppDatabase and
 * user are shared between each test and the activity. savePuzzle writes a 3x3 puzzle and its image
 * file; start() opens the activity from an intent, calls the renderer's surface callbacks and
 * onPiecesRendered itself, and idles until the stored puzzle's status leaves NOT_PLAY. Tests then
 * touch cells through the window's decor view and check the game, the stored Puzzle, the user's
 * points and hints, and dialogs found by fragment tag. idle runs looper time and real time in
 * turn, so both animations and background threads get to finish.
 */
package com.fenrevik.slide.ui.puzzle

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import app.binding.FourButtonsBinding
import app.binding.SwitchesBinding
import app.binding.TextButtonBinding
import app.image.BitmapLoader
import com.fenrevik.slide.FenreVikApplication
import com.fenrevik.slide.MainActivity
import com.fenrevik.slide.PhoneHost
import com.fenrevik.slide.R
import clear.dialog.ClearBonusDialog
import clear.dialog.ClearBonusDialog2
import com.fenrevik.slide.database.AppDatabase
import com.fenrevik.slide.database.Puzzle
import com.fenrevik.slide.database.PuzzleStatus
import com.google.firebase.FirebaseApp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.FileOutputStream
import java.time.Duration

/**
 * The puzzle screen started by id as the app starts it, on a 480x800 screen. There is no GL surface,
 * so the renderer's surface callbacks (at the board's laid-out size) and its first textured frame are
 * reported as the GL thread would; the board is then played by taps through the activity's window.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = FenreVikApplication::class, qualifiers = "w480dp-h800dp")
class PuzzleActivityTest {
    private val app: FenreVikApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * A getter on the application's AppDatabase, the same database the activity reads and writes.
     */
    private val db get() = AppDatabase.getInstance(app)

    @Before
    fun setUp() {
        // Run before each test, ahead of building any activity.
        FirebaseApp.initializeApp(app)
        PhoneHost.bindSoundService(app)
    }

    private fun idle() {
        // Three rounds of two seconds of looper time and 100 ms of real time: looper time lets
        // animations and delayed posts run, and the sleeps let background threads finish and post
        // back.
        repeat(3) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            Thread.sleep(100)
        }
    }

    /** A 3x3 puzzle one slide of 6 and one of 3 away from solved; its image is on the device. */
    private fun savePuzzle(movesLimit: Int? = null, masked: String = "") = runBlocking {
        // Order 1,2,3 / 4,5,E / 7,8,6 puts the blank at row 1, column 2. The masked string sits in
        // the tenth argument and movesLimit in the twelfth; imageFileName is p1.
        val puzzle = Puzzle(1, "1", "t", "c", 1, 10, 3, "1,2,3,4,5,E,7,8,6", "p1", masked, "", movesLimit, false, "")
        db.getPuzzleDao().insertAll(listOf(puzzle))
        // Makes the image directory first, since FileOutputStream cannot create a file in a
        // missing directory.
        BitmapLoader.getImageDirectory(app).mkdirs()
        FileOutputStream(BitmapLoader.getImageFile(app, puzzle.imageFileName)).use {
            // A blank 30 by 30 PNG written under the puzzle's image file name, so the activity
            // finds an image to load.
            Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }

    /**
     * Reads the stored row again on each call, so tests see what the activity has saved.
     */
    private fun stored(id: Int = 1) = runBlocking { db.getPuzzleDao().findPuzzleById(id) }

    private fun start(intent: Intent? = null): ActivityController<PuzzleActivity> {
        // Without an intent, a plain Activity is set up, startPuzzle is called on it for puzzle 1,
        // and the intent it launched is taken from its shadow, so PuzzleActivity gets the same
        // extras the app gives it.
        val started = intent ?: Robolectric.buildActivity(Activity::class.java).setup().get().let {
            PuzzleActivity.startPuzzle(it, 1)
            shadowOf(it).nextStartedActivity
        }
        // setup runs create, start, postCreate, resume and visible.
        val controller = Robolectric.buildActivity(PuzzleActivity::class.java, started).setup()
        shadowOf(Looper.getMainLooper()).idle()
        // Read after idling, so the board has its laid-out width and height.
        val board = controller.get().binding.puzzleView
        val renderer = board.renderer
        renderer.onSurfaceCreated(null, null)
        // Called directly with null GL objects at the board's own size, which touch() also uses to
        // place its cells.
        renderer.onSurfaceChanged(null, board.width, board.height)
        // Robolectric never shows the window, so the clear effect is told it is visible as on a device.
        controller.get().binding.loadingAnimation.onVisibilityAggregated(true)
        idle()
        renderer.onPiecesRendered?.invoke()
        idle()
        // The puzzle is started once its images are loaded in the background: wait for that.
        val end = System.currentTimeMillis() + 20_000
        // Uses the view model's puzzleId, so it also works for the puzzle opened from the list,
        // 101.
        while (stored(controller.get().viewModel.puzzleId).status == PuzzleStatus.NOT_PLAY && System.currentTimeMillis() < end) {
            renderer.onPiecesRendered?.invoke()
            idle()
        }
        return controller
    }

    /** Touches the piece at row and column at its centre, moved by dx on release, through the activity's window. */
    private fun touch(activity: PuzzleActivity, row: Int, column: Int, dx: Float = 0f) {
        val board = activity.binding.puzzleView
        // The board's position in the window, since events go to the decor view in window
        // coordinates.
        val at = IntArray(2).also(board::getLocationInWindow)
        // Frame is width / 34 on each side, cell is (width - 2 * frame) / puzzleSize. For a 480 px
        // board of size 3: frame is about 14.1 and cell about 150.6, so row 0, column 2 is touched
        // at about 14.1 + 2.5 * 150.6 = 390.6 px from the board's left.
        val frame = board.width / 34f
        val cell = (board.width - 2 * frame) / board.renderer.game.puzzleSize
        val x = at[0] + frame + (column + 0.5f) * cell
        val y = at[1] + frame + (row + 0.5f) * cell
        val t = SystemClock.uptimeMillis()
        val window = activity.window.decorView
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // A move is sent only when dx is not zero; without it the down and up fall on one point, a
        // tap, and with it the up is at the moved point, a short drag.
        if (dx != 0f) window.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, x + dx, y, 0))
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x + dx, y, 0))
    }

    /** Taps the piece at row and column at its centre on the screen, and lets its slide run. */
    private fun tap(activity: PuzzleActivity, row: Int, column: Int) {
        touch(activity, row, column)
        idle()
    }

    /**
     * Depth-first from v itself; returns the first view, in pre-order, that accept takes, or null
     * when none does.
     */
    private fun find(v: View, accept: (View) -> Boolean): View? = if (accept(v)) v else
        (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), accept) } }

    private fun <T : ViewDataBinding> dialogBinding(activity: PuzzleActivity, tag: String): T {
        // The cast throws if no fragment has that tag.
        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as DialogFragment
        val content = dialog.requireDialog().findViewById<ViewGroup>(android.R.id.content)
        // The binding of the first child under the dialog's content view; the !! throws if that
        // view was not inflated with data binding.
        return DataBindingUtil.getBinding<T>(content!!.getChildAt(0))!!
    }

    @Test
    fun fromTheListTheWholeSquareBoardShowsAndATapOnAPieceMovesIt() {
        playFromTheList(480, 800)
    }

    /** Held sideways, the board stands beside the controls, whole, and takes a tap the same way. */
    @Test
    @Config(qualifiers = "w800dp-h480dp-land")
    fun sidewaysTheWholeBoardShowsBesideItsControlsAndATapMovesAPiece() {
        // This method's own Config overrides the class's qualifiers with an 800 by 480 landscape
        // screen.
        val activity = playFromTheList(800, 480)
        for (control in activity.binding.run { listOf(backButton, pauseButton, scoreText) }) {
            val at = IntArray(2).also(control::getLocationOnScreen)
            // Each control must be shown and end inside the 800 by 480 screen.
            assertTrue(control.isShown && at[0] + control.width <= 800 && at[1] + control.height <= 480)
        }
    }

    private fun playFromTheList(width: Int, height: Int): PuzzleActivity {
        PhoneHost.prepare(app)
        // Started with the package's launch intent, as a launcher starts the app.
        val main = Robolectric.buildActivity(MainActivity::class.java,
            app.packageManager.getLaunchIntentForPackage(app.packageName)).setup().get()
        // Searches again on each call for a clickable view holding a shown TextView reading Puzzle
        // 101, since the list fills in later.
        val row = { find(main.window.decorView) { row ->
            row.hasOnClickListeners() && find(row) { it is TextView && it.text.toString() == "Puzzle 101" && it.isShown } != null
        } }
        // Idles up to five times until the row appears; if it never does, the !! below fails the
        // test.
        repeat(5) { if (row() == null) idle() }
        row()!!.performClick()
        idle()
        // The intent MainActivity started on the click goes to start(), so the puzzle id comes
        // from the list.
        val activity = start(shadowOf(main).nextStartedActivity).get()

        assertNull(activity.supportActionBar)
        val board = activity.binding.puzzleView
        val at = IntArray(2).also(board::getLocationOnScreen)
        // The board must be square and lie wholly on the screen.
        assertEquals(board.width, board.height)
        assertTrue(at[0] >= 0 && at[1] >= 0 && at[0] + board.width <= width && at[1] + board.height <= height)
        // Puzzle 101 is "5,4,8,1,E,2,3,6,7": the 4 is above the blank.
        tap(activity, 0, 1)
        // One move, so the score shows 1.
        assertEquals("1", activity.binding.scoreText.text.toString())
        return activity
    }

    @Test
    fun startedPuzzleIsSolvedByTapsSavedAndRewarded() {
        savePuzzle()
        // Read before the activity starts, so the reward below is measured from it.
        val pointsBefore = app.getUser().point
        val activity = start().get()
        assertEquals(PuzzleStatus.PLAYING, stored().status)

        // The first tap slides the 3 down into the blank; the second slides the 3 and 6 up
        // together in column 2, giving 1,2,3,4,5,6,7,8,E in two moves.
        tap(activity, 0, 2)
        tap(activity, 2, 2)

        assertTrue(activity.binding.puzzleView.renderer.game.isCompleted)
        assertEquals(PuzzleStatus.COMPLETED, stored().status)
        assertEquals(2, stored().movesCount)
        // Completion adds 10 points to the user.
        assertEquals(pointsBefore + 10, app.getUser().point)
        // The completed screen's buttons say what they do.
        assertEquals(listOf(R.string.puzzle_back_to_list, R.string.puzzle_next, R.string.puzzle_random).map(app::getString),
            activity.binding.run { listOf(primaryButton, secondaryButton, tertiaryButton) }
                .filter { it.isShown }.map { it.text.toString() })

        // After the clear effect and the interstitial, the clear bonus dialog offers more points
        // for a rewarded ad, and the earned dialog follows the reward.
        val bonus = activity.supportFragmentManager.findFragmentByTag("clear_bonus_dialog") as ClearBonusDialog
        bonus.requireDialog().findViewById<View>(R.id.clear_bonus_offer_watch_button)!!.performClick()
        idle()
        // After the watch button and the reward, the same tag holds a ClearBonusDialog2, and the
        // user has 10 more points, 20 in all.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("clear_bonus_dialog") is ClearBonusDialog2)
        assertEquals(pointsBefore + 20, app.getUser().point)
    }

    @Test
    fun aTapWhileAShortDragSpringsBackIsPlayedWhenThePieceIsBack() {
        savePuzzle()
        val activity = start().get()
        // The 5 is dragged a little towards the blank and let go: it springs back. The 3 is
        // tapped meanwhile, and slides into the blank once the 5 is back.
        touch(activity, 1, 1, dx = 20f)
        // Sent with no idling after the drag, so it arrives while the 5 is still springing back.
        touch(activity, 0, 2)
        idle()

        val game = activity.binding.puzzleView.renderer.game
        assertEquals("1,2,E,4,5,3,7,8,6", game.getCurrentOrder())
        // Only the tap counted: the 5 is back at row 1, column 1 and the count is one.
        assertEquals(1, game.count)
    }

    @Test
    fun limitDialogOpensAndTheRewardedExtensionLetsPlayGoOn() {
        // A limit of one move: the first tap reaches it.
        savePuzzle(movesLimit = 1)
        val activity = start().get()

        tap(activity, 0, 2)
        // The limit dialog is open after that first move.
        val limit = dialogBinding<FourButtonsBinding>(activity, "PuzzleYouHaveReachedMoveLimitDialogFragment")
        tap(activity, 2, 2)
        // A tap while the limit is reached moves nothing; the count stays 1.
        assertEquals(1, activity.binding.puzzleView.renderer.game.count)

        // After the dialog's secondary button, play continues and the next tap solves the puzzle.
        limit.secondaryButton.performClick()
        idle()
        tap(activity, 2, 2)

        assertTrue(activity.binding.puzzleView.renderer.game.isCompleted)
        assertEquals(PuzzleStatus.COMPLETED, stored().status)
    }

    @Test
    fun hintRevealsAMaskedNumberForTwoPoints() {
        // The numbers 1 and 2 are masked; five hints are added so the user has at least the two a
        // hint costs.
        savePuzzle(masked = "1,2")
        app.getUser().addHint(5)
        val hintsBefore = app.getUser().hint
        val activity = start().get()

        activity.binding.hintButton.performClick()
        // In hint mode a tap on row 0, column 0, the 1, reveals it: hintedNumbers becomes 1 and
        // the hint count drops by 2.
        tap(activity, 0, 0)

        assertEquals("1", stored().hintedNumbers)
        assertEquals(hintsBefore - 2, app.getUser().hint)
    }

    @Test
    fun earnDialogAddsTheRewardedHintsOnce() {
        savePuzzle()
        val hintsBefore = app.getUser().hint
        val activity = start().get()

        // Opens the earn dialog; its button adds one hint.
        activity.binding.earnHintsAddButton.performClick()
        idle()
        dialogBinding<TextButtonBinding>(activity, "PuzzleEarnHintPointDialogFragment").button.performClick()
        idle()

        assertEquals(hintsBefore + 1, app.getUser().hint)
    }

    @Test
    fun pauseDialogSwitchesStoreTheirOwnSettings() {
        savePuzzle()
        val activity = start().get()
        activity.binding.pauseButton.performClick()
        idle()
        val switches = dialogBinding<SwitchesBinding>(activity, "PuzzleSettingDialogFragment")

        // Turning off the first switch turns off puzzle BGM in AnalyticsTracker but leaves SE on;
        // the third switch turns SE off.
        switches.firstSwitch.isChecked = false
        assertFalse(AnalyticsTracker.getInstance(app).isPuzzleBgmEnabled)
        assertTrue(AnalyticsTracker.getInstance(app).isSeEnabled)
        switches.thirdSwitch.isChecked = false
        assertFalse(AnalyticsTracker.getInstance(app).isSeEnabled)
        // The second switch is flipped, whichever way it stood, and the view model's play
        // preference follows it.
        switches.secondSwitch.isChecked = !switches.secondSwitch.isChecked
        assertEquals(switches.secondSwitch.isChecked, activity.viewModel.isPlayPreferenceEnabled)
    }

    @Test
    fun resumingRestoresTheBoard() {
        savePuzzle()
        val first = start()
        tap(first.get(), 0, 2)
        // The first activity is torn down after one move, then idled so its save can finish.
        first.pause().stop().destroy()
        idle()

        // A new activity on the same puzzle resumes at the saved order and count.
        val game = start().get().binding.puzzleView.renderer.game
        assertEquals("1,2,E,4,5,3,7,8,6", game.getCurrentOrder())
        assertEquals(1, game.count)
    }
}
