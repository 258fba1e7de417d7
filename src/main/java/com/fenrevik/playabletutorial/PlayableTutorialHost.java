package com.fenrevik.playabletutorial;

/**
 * Implemented by the Application; PlayableTutorialHelper detects it with instanceof.
 */
public interface PlayableTutorialHost {
    boolean isTutorialRunning();
    void onTutorialStarted();
    void onTutorialFinished();
    /** Stops a running tutorial (MainActivity2, when a prize notification opens the app). */
    void cancel();
    /** Forgets the tutorial's progress. */
    void clear();
}
