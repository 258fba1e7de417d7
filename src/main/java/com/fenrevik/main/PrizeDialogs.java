package com.fenrevik.main;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.fenrevik.base.BaseFragmentPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A push notification opens the main screen with the action NOTIFICATION and the extras mainTab,
 * subTab, action and keyForAction (see BaseFcmService). handleLaunchIntent switches to the main tab
 * named mainTab; a tab that takes a PrizeDialog keeps it until its data is loaded, then showDialog
 * switches to the sub-tab named subTab and brings the item keyForAction into view.
 */
public class PrizeDialogs {
  public static final String ACTION_NOTIFICATION = "NOTIFICATION";

  /** The part of a notification's deep link that waits for the prize tab's data. */
  public static class PrizeDialog implements Serializable {
    public final int subTab;
    public final String action;
    public final String keyForAction;

    public PrizeDialog(int subTab, String action, String keyForAction) {
      this.subTab = subTab;
      this.action = action;
      this.keyForAction = keyForAction;
    }

    /** Pending until showDialog has handled it. */
    public boolean isShowing() {
      return true;
    }
  }

  /** A tab that keeps a pending PrizeDialog. */
  public interface PrizeDialogListener {
    void setDialog(PrizeDialog dialog);

    void clearDialog();
  }

  public static boolean isPrizeIntent(Intent intent) {
    return intent != null && ACTION_NOTIFICATION.equals(intent.getAction())
        && !TextUtils.isEmpty(intent.getStringExtra("mainTab"));
  }

  /**
   * tabs maps the names of the main tabs that have sub-tabs, in tab order, to their sub-tab names;
   * names match ignoring case. A mainTab not in the map changes nothing.
   */
  public static void handleLaunchIntent(Intent intent, BaseFragmentPagerAdapter pagerAdapter,
      LinkedHashMap<String, List<String>> tabs, Context context, PrizeTabVisibility visibility) {
    if (!isPrizeIntent(intent)) return;
    int mainIndex = indexOf(new ArrayList<>(tabs.keySet()), intent.getStringExtra("mainTab"));
    if (mainIndex < 0) return;
    visibility.changeTabWithoutAnimation(mainIndex);

    List<String> subTabs = tabs.get(new ArrayList<>(tabs.keySet()).get(mainIndex));
    int subIndex = Math.max(0, indexOf(subTabs, intent.getStringExtra("subTab")));
    Fragment target = pagerAdapter.getItem(mainIndex);
    if (target instanceof PrizeDialogListener) {
      ((PrizeDialogListener) target).setDialog(new PrizeDialog(subIndex,
          intent.getStringExtra("action"), intent.getStringExtra("keyForAction")));
    } else if (target instanceof PrizeTabVisibility) {
      ((PrizeTabVisibility) target).changeTabWithoutAnimation(subIndex);
    }
  }

  /**
   * Called by the tab once its data is loaded: switches to the dialog's sub-tab, highlights its
   * item there, and clears the pending dialog. Does nothing without one.
   */
  public static void showDialog(PrizeDialog dialog, BaseFragmentPagerAdapter pagerAdapter,
      Context context, PrizeDialogListener listener, PrizeTabVisibility visibility, Fragment host) {
    if (dialog == null || context == null || !host.isAdded()) return;
    visibility.changeTabWithoutAnimation(dialog.subTab);
    if (!TextUtils.isEmpty(dialog.keyForAction)) {
      Fragment tab = pagerAdapter.getItem(dialog.subTab);
      if (tab instanceof MainNavigation.Listener) {
        ((MainNavigation.Listener) tab).onHighlight(dialog.keyForAction);
      }
    }
    listener.clearDialog();
  }

  /** Position of name in names, ignoring case; -1 if absent. */
  private static int indexOf(List<String> names, String name) {
    if (names == null || name == null) return -1;
    for (int i = 0; i < names.size(); i++) {
      if (name.equalsIgnoreCase(names.get(i))) return i;
    }
    return -1;
  }
}
