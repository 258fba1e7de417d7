package receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers itself on construction for the screen-on and screen-off broadcasts and hands them to
 * the callback until unregister().
 */
public class WakeLockReceiver extends BroadcastReceiver {
  private final Context context;
  private final WakeLockCallback callback;

  public WakeLockReceiver(Context context, WakeLockCallback callback) {
    this.context = context;
    this.callback = callback;
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_SCREEN_ON);
    filter.addAction(Intent.ACTION_SCREEN_OFF);
    context.registerReceiver(this, filter);
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
      callback.onScreenOn();
    } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
      callback.onScreenOff();
    }
  }

  public void unregister() {
    context.unregisterReceiver(this);
  }
}
