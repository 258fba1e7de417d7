package receiver;

/** Hears the screen being turned on and off. */
public interface WakeLockCallback {
  void onScreenOn();

  void onScreenOff();
}
