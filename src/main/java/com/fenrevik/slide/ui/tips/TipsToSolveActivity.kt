/*
 * Plays a bundled raw video in ExoPlayer, which the user can move between an inline PlayerView and
 * a full-screen one next to a banner. The player is built and released with the lifecycle, in
 * onStart/onStop above API 23 and in onResume/onPause at or below it. releasePlayer saves the
 * player's state to PlaybackStateViewModel and initializePlayer restores it. A nested listener
 * stops the app's background music and keeps the screen on while playback is wanted, and restarts
 * the music when it pauses.
 */
package com.fenrevik.slide.ui.tips

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import com.fenrevik.slide.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.google.android.exoplayer2.util.Util
import com.safedk.android.utils.Logger
import com.fenrevik.base.BaseActivity
import com.fenrevik.slide.FenreVikApplication
import sound.BackgroundMusic
import app.binding.BannerPlayerBinding

class TipsToSolveActivity : BaseActivity() {

    private val viewModel: PlaybackStateViewModel by viewModels()
    /**
     * Minimum gap, in milliseconds, between two play/pause changes that PlayerEventListener acts
     * on.
     */
    private val musicStateChangeMinimumIntervalMillis = 600L

    /**
     * Null while released; each use goes through a null-safe call.
     */
    private var simplePlayer: ExoPlayer? = null
    /**
     * Only the listener writes this. It starts at 0, so the first play/pause change always passes
     * the interval check.
     */
    private var previousMusicStateChangeTimestampMillis = 0L

    private lateinit var binding: BannerPlayerBinding

    private fun hideSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }

    /**
     * The listener is added before playWhenReady is restored. If auto-play was saved as true, the
     * change from false to true reaches the listener and stops the music.
     */
    private fun initializePlayer() {
        simplePlayer = ExoPlayer.Builder(this).build().apply {
            addListener(PlayerEventListener(this, this@TipsToSolveActivity))
        }
        binding.playerView.player = simplePlayer

        simplePlayer?.run {
            playWhenReady = viewModel.getAutoPlay()

            val haveStartPosition = viewModel.getPosition() != C.TIME_UNSET
            // The seek runs before setMediaItem. With a saved position resetPosition is false, so
            // the seek is kept; without one the item starts at its default position.
            if (haveStartPosition) {
                seekTo(viewModel.getWindowIndex(), viewModel.getPosition())
            }

            loadVideoSource()?.let {
                setMediaItem(it, haveStartPosition.not())
            }

            prepare()
        }
    }

    /**
     * Opens the raw resource only to read its resolved uri, then closes it. A null uri gives null,
     * and the player is then prepared with no media item.
     */
    private fun loadVideoSource(): MediaItem? {
        val rawResourceDataSource = RawResourceDataSource(this)
        val media = DataSpec(RawResourceDataSource.buildRawResourceUri(R.raw.japanese_11_112))

        rawResourceDataSource.open(media)

        val uri = rawResourceDataSource.uri
        rawResourceDataSource.close()
        if (uri == null) return null
        return MediaItem.fromUri(uri)
    }

    private fun releasePlayer() {
        simplePlayer?.run {
            viewModel.setAutoPlay(playWhenReady)
            viewModel.setWindowIndex(currentMediaItemIndex)
            // Clamping to 0 keeps the saved value off the negative C.TIME_UNSET, so after the
            // first release haveStartPosition is true and playback resumes at that point.
            viewModel.setPosition(contentPosition.coerceAtLeast(0))
            release()
        }
        simplePlayer = null
    }

    /**
     * Leaves full screen by handing the player back from miniPlayerView, which is the full-screen
     * view here, to playerView.
     */
    private fun showDefaultUi() {
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        binding.content.visibility = View.VISIBLE
        binding.miniPlayerView.visibility = View.GONE
        showSystemUI()
        simplePlayer?.let {
            PlayerView.switchTargetView(it, binding.miniPlayerView, binding.playerView)
        }
    }

    private fun showFullScreenPlayer() {
        // Forces landscape while in full screen. showDefaultUi returns orientation to the sensor.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        binding.content.visibility = View.GONE
        binding.miniPlayerView.visibility = View.VISIBLE
        hideSystemUI()
        simplePlayer?.let {
            PlayerView.switchTargetView(it, binding.playerView, binding.miniPlayerView)
        }
    }

    private fun showSystemUI() {
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tips_to_solve)
        binding.closeButton.setOnClickListener {
            playTapSound()
            finish()
        }

        // The full-screen view shows the exit icon on its fullscreen button. The !! calls need
        // both player layouts to contain an exo_fullscreen ImageButton.
        binding.miniPlayerView.findViewById<ImageButton>(R.id.exo_fullscreen)!!.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.exo_ic_fullscreen_exit))

        binding.playerView.findViewById<ImageButton>(R.id.exo_fullscreen)!!.setOnClickListener {
            // The mode is stored before switching, so the lifecycle callbacks can bring it back
            // after the player is rebuilt.
            viewModel.isFullScreen = true
            showFullScreenPlayer()
        }

        binding.miniPlayerView.findViewById<ImageButton>(R.id.exo_fullscreen)!!.setOnClickListener {
            viewModel.isFullScreen = false
            showDefaultUi()
        }
    }

    override fun onPause() {
        super.onPause()
        // The banner pauses and resumes on every SDK level. Only the player handling depends on
        // Util.SDK_INT.
        binding.banner.pause()

        // The SDK check pairs this with onResume, so on a given device the player is created and
        // released in just one pair of callbacks.
        if (Util.SDK_INT <= 23) {
            binding.playerView.onPause()
            binding.miniPlayerView.onPause()
            releasePlayer()
        }
    }

    override fun onResume() {
        super.onResume()
        binding.banner.resume()

        if (Util.SDK_INT <= 23) {
            initializePlayer()
            binding.playerView.onResume()
            binding.miniPlayerView.onResume()
            // The mode is applied after initializePlayer so that switchTargetView has a player to
            // move.
            if (viewModel.isFullScreen) {
                showFullScreenPlayer()
            } else {
                showDefaultUi()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        if (Util.SDK_INT > 23) {
            initializePlayer()
            binding.playerView.onResume()
            binding.miniPlayerView.onResume()
            if (viewModel.isFullScreen) {
                showFullScreenPlayer()
            } else {
                showDefaultUi()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (Util.SDK_INT > 23) {
            binding.playerView.onPause()
            binding.miniPlayerView.onPause()
            releasePlayer()
        }
        // This runs on every stop at any SDK level, undoing the false the listener writes when
        // playback starts.
        mShouldPlayBgm = true
    }

    private class PlayerEventListener(
        private val player: ExoPlayer,
        private val activity: TipsToSolveActivity
    ) : Player.Listener {
        /**
         * Example: a change 400 ms after the last handled one falls under the 600 ms gap. It is
         * dropped without updating the timestamp, so the music and screen flags keep their state.
         */
        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
            // Ignore play/pause changes that follow the previous one too closely.
            if (System.currentTimeMillis() - activity.previousMusicStateChangeTimestampMillis < activity.musicStateChangeMinimumIntervalMillis) {
                return
            }
            activity.previousMusicStateChangeTimestampMillis = System.currentTimeMillis()

            if (playWhenReady) {
                activity.mShouldPlayBgm = false
                (activity.application as FenreVikApplication).stopMusic()
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else {
                (activity.application as FenreVikApplication).startMusic(activity.mBgmType)
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Ending playback clears playWhenReady, which calls onPlayWhenReadyChanged with false
            // and so restarts the music and lets the screen turn off.
            if (playbackState == Player.STATE_ENDED) {
                player.setPlayWhenReady(false)
            }
        }
    }

    companion object TipsLauncher {
        /**
         * Starts the activity through startActivityLogged with request code 258 and the background
         * music type to use.
         */
        fun launch(activity: BaseActivity, bgmType: BackgroundMusic.BgmType2) {
            val intent = Intent(activity, TipsToSolveActivity::class.java)
            startActivityLogged(activity, intent, 258, bgmType)
        }

        // Logs the call, then starts the activity unless no intent was given.
        @JvmStatic
        fun startActivityLogged(activity: Activity?, intent: Intent?, requestCode: Int, bgmType: BackgroundMusic.BgmType2?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fenrevik/base/a;->startActivity(Landroid/app/Activity;Landroid/content/Intent;ILa8/f\$a;)V")
            if (intent == null) {
                return
            }
            // The request code and music type are passed on unchanged to
            // BaseActivity.startActivity.
            BaseActivity.startActivity(activity, intent, requestCode, bgmType)
        }
    }
}
