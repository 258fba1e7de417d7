package com.fenrevik.playabletutorial;

/**
 * Implemented by the Application; PlayableTutorialHelper detects it with instanceof.
 */
public interface PlayableTutorialHost {
    boolean isTutorialRunning();
    void onTutorialStarted();
    void onTutorialFinished();
}
