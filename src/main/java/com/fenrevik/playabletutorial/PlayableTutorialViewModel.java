package com.fenrevik.playabletutorial;

import androidx.lifecycle.ViewModel;

/**
 * The playable tutorial's state, kept for a screen while the tutorial runs.
 */
public class PlayableTutorialViewModel extends ViewModel {
}
