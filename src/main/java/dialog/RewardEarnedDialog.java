/*
 * Builds a one-button alert from the reward and total that newInstance stores in the arguments,
 * and reports its dismissal to a listener.
 */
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
 * Tells the player the points a rewarded video earned and the new total. Opened as part of the
 * start-up dialogs (fromStartup), closing it lets the host report that they have all been shown.
 */
public class RewardEarnedDialog extends DialogFragment implements AutoPresentDialog {
  private static final String ARG_FROM_STARTUP = "from_startup";
  private static final String ARG_REWARD = "reward";
  private static final String ARG_TOTAL = "total";

  public interface Listener {
    void onCloseDailyBonusEarned();
  }

  private Listener listener;

  public static RewardEarnedDialog newInstance(Listener listener, boolean fromStartup,
      int rewardPoints, int totalPoints) {
    RewardEarnedDialog dialog = new RewardEarnedDialog();
    Bundle args = new Bundle();
    args.putBoolean(ARG_FROM_STARTUP, fromStartup);
    args.putInt(ARG_REWARD, rewardPoints);
    args.putInt(ARG_TOTAL, totalPoints);
    dialog.setArguments(args);
    // This is kept only in a field and not in the arguments, so a fragment the system rebuilds
    // from its arguments has no listener here.
    dialog.listener = listener;
    return dialog;
  }

  @Override
  public boolean shouldPresentNext() {
    // This is read from the arguments, so the answer outlasts re-creation. It is false whenever
    // the dialog was opened outside the start-up queue.
    return requireArguments().getBoolean(ARG_FROM_STARTUP);
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Bundle args = requireArguments();
    return new AlertDialog.Builder(requireActivity())
        .setTitle(R.string.reward_earned_title)
        .setMessage(getString(R.string.reward_earned_message, args.getInt(ARG_REWARD),
            args.getInt(ARG_TOTAL)))
        .setPositiveButton(R.string.ok, null)
        .create();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    // The listener given to newInstance comes first. Without it, the activity is told if it
    // implements Listener; otherwise no one is told.
    Listener l = listener != null ? listener
        : getActivity() instanceof Listener ? (Listener) getActivity() : null;
    if (l != null) l.onCloseDailyBonusEarned();
  }
}
