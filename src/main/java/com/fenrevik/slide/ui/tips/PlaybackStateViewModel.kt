/*
 * Keeps the video player's auto-play flag, media item index and playback position in a
 * SavedStateHandle so they outlive the activity; the getters fall back to false, C.INDEX_UNSET and
 * C.TIME_UNSET until the matching setter has stored a value.
 */
package com.fenrevik.slide.ui.tips

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.android.exoplayer2.C

class PlaybackStateViewModel(private val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Unlike the other values this flag is a plain field, so it is not written to the
     * SavedStateHandle.
     */
    var isFullScreen = false

    fun getAutoPlay(): Boolean = savedStateHandle["auto_play"] ?: false
    fun getWindowIndex(): Int = savedStateHandle["window"] ?: C.INDEX_UNSET
    fun getPosition(): Long = savedStateHandle["position"] ?: C.TIME_UNSET

    fun setAutoPlay(autoPlay: Boolean) {
        savedStateHandle["auto_play"] = autoPlay
    }

    fun setPosition(position: Long) {
        savedStateHandle["position"] = position
    }

    fun setWindowIndex(windowIndex: Int) {
        savedStateHandle["window"] = windowIndex
    }
}
