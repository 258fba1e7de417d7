/*
 * Shows a "clear bonus" dialog with the points just earned and the running total, then tells a
 * listener when the player closes or cancels it. show() packs the values into fragment arguments,
 * and onCreateDialog reads them back to fill the binding, apply the optional dark theme and start
 * the animations. The listener comes from the host context in onAttach, or from a target fragment
 * that implements the interface, which replaces it in onCreateDialog. Both close paths log the
 * same analytics event before notifying the listener.
 */
package clear.dialog;

import ui.BaseDialogFragment;

import databinding.ClearBonusDialogBinding;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.ToastUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenrevik.R;
import com.fenrevik.base.BaseActivity;
import com.fenrevik.base.BaseApplication;
import com.fenrevik.puzzle.AbstractPuzzleActivity;

import org.jetbrains.annotations.NotNull;

public class ClearBonusDialog2 extends BaseDialogFragment {
    public interface OnCloseClearBonusListener {
        void onCloseClearBonusEarned();
    }

    /**
     * Set after the first global layout, so the pop-in and its sound run once even though layout
     * passes repeat and the layout listener is never removed.
     */
    private boolean animated = false;
    /**
     * Cleared in onDestroyView; every call site null-checks it because neither the host nor the
     * target fragment has to implement the callback.
     */
    private OnCloseClearBonusListener listener;
    private AbstractPuzzleActivity activity;

    /**
     * Delays the dialog sound so it lines up with the pop-in's start offset; set to null in
     * onDestroyView.
     */
    private Handler handler = new Handler();

    /**
     * The dialog closes first, then the listener is told, so the callback runs while the dialog is
     * already on its way out.
     */
    private void onCloseClicked(final View v) {
        activity.playTapSound();
        logCloseEvent(v.getContext());
        closeDialog();
        if (listener != null) {
            listener.onCloseClearBonusEarned();
        }
    }

    private void playDialogSound() {
        if (activity != null) {
            activity.playSe(BaseApplication.SoundEffect.DIALOG_ACCENT);
        }
    }

    /**
     * Runs from the global layout listener, so the award view has its size before it animates.
     */
    private void startEntryAnimation(final View awardView) {
        if (!animated) {
            // In milliseconds, and used for both the animation start offset and the sound, so the
            // accent plays when the pop-in starts.
            final int delay = 1000;

            final Animation entryAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.award_pop_in);
            entryAnimation.setStartOffset(delay);

            handler.postDelayed(() -> playDialogSound(), delay);

            awardView.startAnimation(entryAnimation);
        }
        animated = true;
    }


    private void logCloseEvent(final Context context) {
        FirebaseAnalytics.getInstance(context)
                .logEvent("tap_clear_bonus_earned_dialog_close", null);
    }

    /**
     * Assigns the listener only when the context implements the callback; otherwise the field
     * keeps its old value, which may be null.
     */
    private void attachListener(final Context context) {
        if (context instanceof OnCloseClearBonusListener) {
            listener = (OnCloseClearBonusListener) context;
        }
    }

    /**
     * The host must be an AbstractPuzzleActivity, because onCreateDialog casts requireActivity()
     * to it.
     */
    public static void show(
            final BaseActivity activity,
            final int earnedPoint,
            final int currentPoint,
            final boolean isDarkTheme) {
        final FragmentManager fm = activity.getSupportFragmentManager();

        // A dialog is already showing under this tag, so a second call while it is up does
        // nothing.
        if (fm.findFragmentByTag("clear_bonus_dialog") != null) {
            return;
        }

        final Bundle args = new Bundle();
        args.putInt("earned_point", earnedPoint);
        args.putInt("current_point", currentPoint);
        args.putBoolean("is_dark_theme", isDarkTheme);

        final Fragment fragment = new ClearBonusDialog2();
        fragment.setArguments(args);

        if (fragment.isDetached()) {
            return;
        }

        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(fragment, "clear_bonus_dialog");
        // Commits even after the host has saved its state; in that case the dialog may be lost on
        // restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    private void startFadeInAnimation(final ClearBonusDialogBinding binding) {
        final Animation rootFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        rootFadeIn.setDuration(
                requireContext().getResources().getInteger(R.integer.fade_in_duration));
        binding.contentLayout.startAnimation(rootFadeIn);
    }

    private void waitForLayout(final ViewTreeObserver viewTreeObserver, final View awardView) {
        viewTreeObserver.addOnGlobalLayoutListener(() -> startEntryAnimation(awardView));
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        attachListener(context);
    }

    /**
     * On API 22 and below this overload assigns the listener from the Activity as well; on newer
     * versions only the Context overload does.
     */
    @Override
    public void onAttach(@NotNull Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            return;
        }
        attachListener(activity);
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public void onCancel(@NotNull DialogInterface dialog) {
        // Back presses and outside taps that cancel the dialog log the same event as the close
        // button and notify the listener the same way.
        logCloseEvent(requireContext());
        if (listener != null) {
            listener.onCloseClearBonusEarned();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // Stored so the click handler and the sound can reach the host's sound methods; cleared in
        // onDestroyView.
        activity = (AbstractPuzzleActivity) requireActivity();

        final ClearBonusDialogBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.clear_bonus_dialog, null, false);

        final Bundle args = requireArguments();
        final int earnedPoint = args.getInt("earned_point");
        final int currentPoint = args.getInt("current_point");
        final boolean isDarkTheme = args.getBoolean("is_dark_theme");

        // Runs after onAttach, so a target fragment that implements the callback takes the place
        // of a listening host.
        if (getTargetFragment() instanceof OnCloseClearBonusListener) {
            listener = (OnCloseClearBonusListener) getTargetFragment();
        }

        binding.closeButton.setOnClickListener(this::onCloseClicked);

        // The earned points go into the title string, which is drawn with the highlight color.
        final String point = activity.getString(R.string.clear_bonus_title_point, earnedPoint);
        final int textColor = ContextCompat.getColor(activity, R.color.bonus_point_highlight);

        ToastUtils.setEmphasizedText(activity, point, binding.pointTitleText, 1.4f,
                textColor, 1);

        final String earnedPointText = activity.getString(
                R.string.clear_bonus_earned_point, earnedPoint);
        binding.earnedPointText.setText(earnedPointText);

        final String currentPointText = activity.getString(
                R.string.clear_bonus_current_point, currentPoint);
        binding.currentPointText.setText(currentPointText);

        startFadeInAnimation(binding);
        waitForLayout(binding.getRoot().getViewTreeObserver(), binding.awardView);

        // Only swaps the backgrounds and the two point text colors; the light styling in the
        // layout stays as it is otherwise.
        if (isDarkTheme) {
            final Resources resources = getResources();
            final int darkFaceColor = resources.getColor(R.color.dark_theme_text);

            binding.dialogFrame.setBackgroundResource(R.drawable.dark_dialog_background);
            binding.headerLayout.setBackgroundResource(R.drawable.dark_dialog_header);
            binding.pointPanel.setBackgroundResource(R.drawable.dark_point_panel);
            binding.currentPointText.setBackgroundResource(R.drawable.dark_current_point);

            binding.earnedPointText.setTextColor(darkFaceColor);
            binding.currentPointText.setTextColor(darkFaceColor);
        }

        return buildDialog(binding.getRoot());
    }

    /**
     * Drops the references to the host, the listener and the handler so the fragment does not keep
     * them alive after its view is gone.
     */
    @Override
    public void onDestroyView() {
        listener = null;
        activity = null;

        handler = null;

        super.onDestroyView();
    }
}
