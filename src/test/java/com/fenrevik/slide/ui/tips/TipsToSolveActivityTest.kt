/*
 * Checks under Robolectric that the tips screen's video player sets FLAG_KEEP_SCREEN_ON on the
 * activity's window while playWhenReady is true, and clears it after a pause. The sound service is
 * bound before the activity is built. The main looper is idled after setup and after each
 * playWhenReady change, so posted work has run before the window flags are read.
 */
package com.fenrevik.slide.ui.tips

import android.app.Application
import android.os.Looper
import android.view.WindowManager
import androidx.test.core.app.ApplicationProvider
import com.fenrevik.slide.PhoneHost
import com.fenrevik.slide.R
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TipsToSolveActivityTest {
    @Test
    fun playingTheVideoKeepsTheScreenOnAndPausingReleasesIt() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        PhoneHost.bindSoundService(app)
        val controller = Robolectric.buildActivity(TipsToSolveActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val player = activity.findViewById<PlayerView>(R.id.tips_player)!!.player
        assertNotNull(player)
        // Reads the window attributes afresh at each call. Kotlin's infix and binds tighter than
        // !=, so this tests the masked bit.
        fun keepsScreenOn() = activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0

        player!!.playWhenReady = true
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(keepsScreenOn())

        Thread.sleep(700) // the screen ignores a second change within 600 ms
        player.playWhenReady = false
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(keepsScreenOn())
    }
}
