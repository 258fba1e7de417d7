package dialog;

/**
 * A dialog of the main screen's start-up queue that decides, when it closes, whether the queue may
 * report that all automatically opened dialogs have been shown.
 */
public interface AutoPresentDialog {
  boolean shouldPresentNext();
}
