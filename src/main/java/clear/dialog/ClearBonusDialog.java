/*
 * Shows the post-clear bonus offer and drives its rewarded-ad button from the hosting puzzle
 * activity. The static show methods pack the numbers into the fragment arguments and add the
 * dialog under TAG, which is how hide() finds it again. onCreateDialog reads those arguments,
 * fills the texts and wires both buttons to the Listener. If the host reports no remaining ad
 * limit points, it also starts a one-second countdown on the main handler. Each tick and the
 * initial setup go through updateWatchButton, which asks the host again whether the ad can play.
 * onDestroyView stops the countdown and drops the button.
 */
package clear.dialog;

import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.puzzle.AbstractPuzzleActivity;

import ui.BaseDialogFragment;

/**
 * Shown after a first clear: the points earned, the current points and the play time, and a button
 * that plays the clear-bonus rewarded ad for more points. While the ad's limit points are used up
 * the button waits for the limit to reset, counting down the seconds the host reports.
 */
public class ClearBonusDialog extends BaseDialogFragment {
    /**
     * Callbacks to the host activity; listener is only set when the attached context implements
     * this, so every call site checks it for null.
     */
    public interface Listener {
        void onClickPlayRewardedVideo();

        void onCloseClearBonus();

        void onFinishTimer();
    }

    private static final String TAG = "clear_bonus_dialog";

    /**
     * Main-looper handler, so countdown ticks run on the UI thread where watchButton is read and
     * changed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private Button watchButton;
    /**
     * Seconds left until the ad limit resets, taken from the host once in onCreateDialog and then
     * lowered by one per tick.
     */
    private int secondsToReset;

    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            // The value is lowered before it is shown. Starting from 3, the label reads 3 at
            // creation, 2 after one second and 1 after two; at the third tick it reaches 0,
            // onFinishTimer runs and the button is rebuilt from the host's fresh limit count, with
            // no further repost.
            secondsToReset--;
            if (secondsToReset > 0) {
                updateWatchButton();
                handler.postDelayed(this, 1000);
            } else if (listener != null) {
                listener.onFinishTimer();
                updateWatchButton();
            }
        }
    };

    public static ClearBonusDialog show(AbstractPuzzleActivity activity, int earnedPoint, int additionalPoint,
            int currentPoint, int playTime, int timeToClear, boolean handleErrorExternally, boolean isDarkTheme) {
        Bundle args = new Bundle();
        // The shown points are the sum of both amounts, e.g. 30 earned plus 10 additional gives
        // 40.
        args.putInt("earned_point", earnedPoint + additionalPoint);
        args.putInt("current_point", currentPoint);
        args.putInt("play_time", playTime);
        return show(activity, args);
    }

    public static ClearBonusDialog showWithHiddenBestTime(AbstractPuzzleActivity activity, int earnedPoint,
            int playTime, int timeToClear, boolean isDarkTheme) {
        Bundle args = new Bundle();
        args.putInt("earned_point", earnedPoint);
        // A negative current point makes onCreateDialog hide the current-point line.
        args.putInt("current_point", -1);
        args.putInt("play_time", playTime);
        return show(activity, args);
    }

    private static ClearBonusDialog show(AbstractPuzzleActivity activity, Bundle args) {
        ClearBonusDialog dialog = new ClearBonusDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), TAG);
        return dialog;
    }

    /** Takes the dialog off the screen while the rewarded ad plays; the host keeps it to show again. */
    public static void hide(AbstractPuzzleActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof ClearBonusDialog) {
            ((ClearBonusDialog) fragment).dismissNow();
        }
    }

    /**
     * Closes through the base class without calling onCloseClearBonus, unlike the close button and
     * onCancel.
     */
    public void dismissAfterReward() {
        closeDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Listener) {
            listener = (Listener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The cast throws ClassCastException unless the host is an AbstractPuzzleActivity.
        AbstractPuzzleActivity activity = (AbstractPuzzleActivity) requireActivity();
        Bundle args = requireArguments();
        View view = LayoutInflater.from(activity).inflate(R.layout.clear_bonus_offer_dialog, null, false);

        ((TextView) view.findViewById(R.id.clear_bonus_offer_point_text))
                .setText(getString(R.string.clear_bonus_title_point, args.getInt("earned_point")));
        ((TextView) view.findViewById(R.id.clear_bonus_offer_time_text))
                .setText(getString(R.string.clear_bonus_time, ToastUtils.formatPlaytime(args.getInt("play_time"), activity)));
        TextView currentPointText = view.findViewById(R.id.clear_bonus_offer_best_time_text);
        int currentPoint = args.getInt("current_point");
        if (currentPoint < 0) {
            currentPointText.setVisibility(View.GONE);
        } else {
            currentPointText.setText(getString(R.string.clear_bonus_current_point, currentPoint));
        }

        watchButton = view.findViewById(R.id.clear_bonus_offer_watch_button);
        watchButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClickPlayRewardedVideo();
            }
        });
        view.findViewById(R.id.clear_bonus_offer_close_button).setOnClickListener(v -> {
            closeDialog();
            if (listener != null) {
                listener.onCloseClearBonus();
            }
        });

        // The countdown runs only when no limit point is left at creation; otherwise the button
        // starts enabled and no tick is posted.
        if (activity.getRemainingNumberRewardedAdLimitPoint() <= 0) {
            secondsToReset = activity.getTimeToResetRewardedAdLimitPoint();
            // The first tick comes one second later, so the full seconds value is shown first.
            handler.postDelayed(countDown, 1000);
        }
        updateWatchButton();
        return buildDialog(view);
    }

    private void updateWatchButton() {
        AbstractPuzzleActivity activity = (AbstractPuzzleActivity) getActivity();
        // This returns early once the fragment is detached or onDestroyView has cleared the
        // button.
        if (activity == null || watchButton == null) {
            return;
        }
        boolean playable = activity.getRemainingNumberRewardedAdLimitPoint() > 0;
        watchButton.setEnabled(playable);
        // When playable, the label is the watch text with the host's reward points; otherwise it
        // is the remaining countdown seconds formatted as a play time.
        watchButton.setText(playable
                ? getString(R.string.clear_bonus_watch_ad, activity.getRewardPoint())
                : ToastUtils.formatPlaytime(secondsToReset, activity));
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Back press or a tap outside notifies the host the same way as the close button.
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCloseClearBonus();
        }
    }

    @Override
    public void onDestroyView() {
        // Removing the pending tick first keeps a posted countdown from touching a button whose
        // view is gone.
        handler.removeCallbacks(countDown);
        watchButton = null;
        super.onDestroyView();
    }
}
