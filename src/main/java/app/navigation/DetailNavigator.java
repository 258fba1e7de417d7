package app.navigation;

import androidx.fragment.app.Fragment;

/**
 * Swaps the screen shown inside the settings detail activity.
 */
public interface DetailNavigator {

    /** Shows fragment on top of the current one; back returns to it. */
    void replaceFragment(Fragment fragment);

    /** Clears the pushed screens, then shows fragment. */
    void replaceFragmentAndPop(Fragment fragment);
}
