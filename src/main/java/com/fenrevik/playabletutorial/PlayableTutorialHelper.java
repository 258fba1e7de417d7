/*
 * Tells whether the Application implements PlayableTutorialHost and whether a tutorial is running
 * or enabled. Each check tests the Application's type first, so any other Application gives false.
 */
package com.fenrevik.playabletutorial;

import android.app.Application;

import app.util.PreferenceStore;

import javax.annotation.Nonnull;

public class PlayableTutorialHelper {

    private static final String PLAYABLE_TUTORIAL_ENABLED = "playable_tutorial_enabled";
    protected static final String PLAYABLE_TUTORIAL_IS_RUNNING = "is_running_playable_tutorial";

    public static Boolean isTutorialHost(@Nonnull Application app) {
        return app instanceof PlayableTutorialHost;
    }

    @Nonnull
    public static PlayableTutorialHost asTutorialHost(@Nonnull Application app) {
        // The cast throws ClassCastException for an Application that is not a host, so check
        // isTutorialHost before calling this.
        return (PlayableTutorialHost) app;
    }

    public static Boolean isTutorialActive(@Nonnull Application app) {
        if(isTutorialHost(app)) {
            return asTutorialHost(app).isTutorialRunning();
        }
        return false;
    }

    public static Boolean isTutorialEnabledInPrefs(@Nonnull Application app) {
        if(!isTutorialHost(app)) {
            return false;
        }
        PreferenceStore store = PreferenceStore.getPuzzleStore(app.getApplicationContext());
        // Both flags must be true, and each defaults to true when absent, so a fresh store reports
        // the tutorial as enabled.
        return store.getBoolean(PLAYABLE_TUTORIAL_ENABLED, true) && store.getBoolean(PLAYABLE_TUTORIAL_IS_RUNNING, true);
    }
}
