package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenrevik.R;

/**
 * The daily bonus: offers a rewarded video for points. Watching plays the host's rewarded ad (its
 * reward is shown by RewardEarnedDialog); either way the host hears onCloseDailyBonus.
 */
public class DialogFactoryExt extends DialogFragment {
  private static final String ARG_POINTS = "points";
  private static final String ARG_LOGIN_BONUS = "login_bonus";

  /** The host (MainActivity2), which owns the rewarded ad. */
  public interface Listener {
    void onCloseDailyBonus();

    boolean exceededReward();

    int getRewardPoint();

    void showDailyBonusReward();
  }

  private boolean watching = false;

  /**
   * Null when no video can be played today (the reward limit is reached or the ad is not ready).
   * loginBonus: opened at start-up after the day's login hints were granted.
   */
  @Nullable
  public static DialogFactoryExt createDailyBonusDialog(Listener activity, boolean loginBonus) {
    if (activity.exceededReward()) return null;
    DialogFactoryExt dialog = new DialogFactoryExt();
    Bundle args = new Bundle();
    args.putInt(ARG_POINTS, activity.getRewardPoint());
    args.putBoolean(ARG_LOGIN_BONUS, loginBonus);
    dialog.setArguments(args);
    return dialog;
  }

  /** True once the player chose to watch, so the reward dialog is still to come. */
  public boolean needsHintBonusEarnedDialog() {
    return watching;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Bundle args = requireArguments();
    return new AlertDialog.Builder(requireActivity())
        .setTitle(args.getBoolean(ARG_LOGIN_BONUS)
            ? R.string.daily_bonus_login_title : R.string.daily_bonus_title)
        .setMessage(getString(R.string.daily_bonus_message, args.getInt(ARG_POINTS)))
        .setPositiveButton(R.string.daily_bonus_watch, (d, which) -> {
          watching = true;
          if (getActivity() instanceof Listener) {
            ((Listener) getActivity()).showDailyBonusReward();
          }
        })
        .setNegativeButton(R.string.daily_bonus_later, null)
        .create();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    if (getActivity() instanceof Listener) {
      ((Listener) getActivity()).onCloseDailyBonus();
    }
  }
}
