/*
 * Shows a replay dialog after a puzzle is cleared, with the current play time and, when available,
 * the best play time and the current points. show() packs the values into fragment arguments;
 * onCreateDialog reads them, hides rows that do not apply, applies the optional dark theme and
 * waits for the first layout to fade in the content. The dialog can't be cancelled by back press
 * or the framework's outside-touch handling. It closes through the replay button or through its
 * own touch handler, and every dismissal notifies the listener from onDismiss.
 */
package clear.dialog;

import databinding.ClearReplayDialogBinding;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ui.BaseDialogFragment;

import app.util.PreferenceStore;
import app.util.ToastUtils;

import com.fenrevik.R;
import com.fenrevik.puzzle.AbstractPuzzleActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

public class ClearReplayDialog extends BaseDialogFragment {
    public interface OnCloseClearReplayListener {
        void onCloseClearReplay();
    }

    /**
     * Taken from the host context in onAttach when it implements the callback; stays null
     * otherwise, so onDismiss checks it first.
     */
    private OnCloseClearReplayListener listener;
    private AbstractPuzzleActivity activity;

    /**
     * Kept as a field because the touch handler in buildDialog reads dialogFrame long after
     * onCreateDialog returns.
     */
    private ClearReplayDialogBinding binding;

    /**
     * Maps each started animation to the views running it, so a tap can clear those views and
     * cancel the animation together.
     */
    private final HashMap<Animation, List<View>> runningAnimations = new HashMap<>();

    /**
     * Set after the first global layout so the fade-in starts once, even though the layout
     * listener stays registered and fires on every pass.
     */
    private boolean animated = false;
    /**
     * While false, the first touch only stops the animations; once true, a touch outside the frame
     * closes the dialog.
     */
    private boolean animationEnded = false;

    public ClearReplayDialog() {
        new Handler();
    }

    /**
     * Only closes the dialog; the listener is notified from onDismiss, not here.
     */
    private void onReplayClicked(final View v) {
        activity.playTapSound();
        closeDialog();
    }

    private void onLayoutReady() {
        if (!animated) {
            animateIn(binding);
        }
        animated = true;
    }

    private void attachListener(final Context context) {
        if (context instanceof OnCloseClearReplayListener) {
            listener = (OnCloseClearReplayListener) context;
        }
    }

    /**
     * Empties the map so stopRunningAnimations has nothing left to cancel, and enables the
     * close-on-outside-tap path.
     */
    private void onAnimationEnd() {
        Timber.d("onEndAnimation()");
        runningAnimations.clear();
        animationEnded = true;
    }

    /**
     * Returns early when a dialog with this tag already exists, so repeated calls show a single
     * dialog.
     */
    public static void show(
            final AbstractPuzzleActivity activity,
            final int currentPoint,
            final int currentPlaytime,
            final int bestPlaytime,
            final boolean isDarkTheme) {
        final FragmentManager fm = activity.getSupportFragmentManager();
        Fragment oldFragment = fm.findFragmentByTag("clear_replay_dialog");
        if (oldFragment != null) {
            return;
        }

        final Bundle args = new Bundle();
        args.putInt("current_point", currentPoint);
        args.putInt("current_playtime", currentPlaytime);
        args.putInt("best_playtime", bestPlaytime);
        args.putBoolean("is_dark_theme", isDarkTheme);

        final Fragment fragment = new ClearReplayDialog();
        fragment.setArguments(args);

        if (fragment.isDetached()) {
            return;
        }

        final FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(fragment, "clear_replay_dialog");
        // Commits even after the host has saved its state; in that case the dialog may be lost on
        // restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Passes -1 as the best play time, which onCreateDialog reads as "no best time" and uses to
     * hide that row.
     */
    public static void showWithoutBestPlaytime(
            final AbstractPuzzleActivity activity,
            final int currentPoint,
            final int currentPlaytime,
            final boolean isDarkTheme) {
        show(activity, currentPoint, currentPlaytime, -1, isDarkTheme);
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

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.clear_replay_dialog, null, false);
        activity = (AbstractPuzzleActivity) requireActivity();

        final Bundle args = requireArguments();
        final int currentPoint = args.getInt("current_point");
        final int currentPlaytime = args.getInt("current_playtime");
        final int bestPlaytime = args.getInt("best_playtime");
        final boolean isDarkTheme = args.getBoolean("is_dark_theme");

        final PreferenceStore pref = PreferenceStore.getInstance(activity);
        // For a user flagged as deleted, both the points and the best-time rows are hidden, so the
        // -1 check below is not needed in that case.
        if (pref.getBoolean("deleted_user", false)) {
            binding.currentPointLabel.setVisibility(View.GONE);
            binding.currentPointText.setVisibility(View.GONE);
            binding.pointDivider.setVisibility(View.GONE);
            binding.bestPlaytimeLabel.setVisibility(View.GONE);
            binding.bestPlaytimeText.setVisibility(View.GONE);
            binding.bestPlaytimeDivider.setVisibility(View.GONE);
        } else if (bestPlaytime == -1) {
            binding.bestPlaytimeLabel.setVisibility(View.GONE);
            binding.bestPlaytimeText.setVisibility(View.GONE);
            binding.bestPlaytimeDivider.setVisibility(View.GONE);
        }

        binding.replayButton.setOnClickListener(this::onReplayClicked);

        binding.currentPlaytimeText.setText(ToastUtils.formatPlaytime(currentPlaytime, activity));
        // Formatted even when bestPlaytime is -1; the row is already hidden then, so the text does
        // not show.
        binding.bestPlaytimeText.setText(ToastUtils.formatPlaytime(bestPlaytime, activity));
        binding.currentPointText.setText(activity.getString(R.string.clear_replay_current_point, currentPoint));

        // Defers the fade-in until the views are measured; onLayoutReady's flag stops later layout
        // passes from restarting it.
        binding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutReady);

        if (isDarkTheme) {
            final int darkFaceColor = getResources().getColor(R.color.dark_theme_text);
            int darkBackgroundColor = getResources().getColor(R.color.dark_theme_divider);

            binding.dialogFrame.setBackgroundResource(R.drawable.dark_dialog_background);
            binding.headerLayout.setBackgroundResource(R.drawable.dark_dialog_header);

            binding.currentPlaytimeLabel.setTextColor(darkFaceColor);
            binding.bestPlaytimeLabel.setTextColor(darkFaceColor);
            binding.currentPointLabel.setTextColor(darkFaceColor);
            binding.currentPlaytimeText.setTextColor(darkFaceColor);
            binding.bestPlaytimeText.setTextColor(darkFaceColor);
            binding.currentPointText.setTextColor(darkFaceColor);

            // Dividers get a flat color, while the frame and header get dark drawables.
            binding.bestPlaytimeDivider.setBackgroundColor(darkBackgroundColor);
            binding.playtimeDivider.setBackgroundColor(darkBackgroundColor);
            binding.pointDivider.setBackgroundColor(darkBackgroundColor);
        }

        return buildDialog(binding.getRoot());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // Set here as well as in buildDialog, so back presses do not cancel the dialog.
        setCancelable(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Clears each recorded view's animation before cancelling the animation itself, so the views
     * jump to their unanimated state.
     */
    private void stopRunningAnimations() {
        for (final Animation animation : runningAnimations.keySet()) {
            final List<View> views = runningAnimations.get(animation);
            if (views != null) {
                for (final View view : views) {
                    view.clearAnimation();
                }
            }
            animation.cancel();
        }
    }

    /**
     * onAnimationEnd is called right after the fade-in starts, not when it finishes, so
     * animationEnded is already true after the first layout.
     */
    private void animateIn(final ClearReplayDialogBinding binding) {
        final int duration = requireContext().getResources().getInteger(R.integer.fade_in_duration);

        final Animation rootFadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        rootFadeIn.setDuration(duration);
        startAnimations(rootFadeIn, binding.contentLayout);

        onAnimationEnd();
    }

    /**
     * The same Animation instance is shared by every passed view and stored with them as one map
     * entry.
     */
    private void startAnimations(final Animation animation, final View... views) {
        for (final View view : views) {
            view.startAnimation(animation);
        }
        animation.start();
        runningAnimations.put(animation, Arrays.asList(views));
    }

    @Override
    protected Dialog buildDialog(final View dialogView) {
        final Dialog dialog = new Dialog(requireActivity()) {
            // A tap first skips the running animation; afterwards a tap outside the frame closes the dialog.
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouchEvent(@NonNull final MotionEvent event) {
                Timber.d("onTouchEvent() Action:%s EndedAnim:%b", event.getAction(), animationEnded);
                // A tap inside the frame leaves the ACTION_DOWN block without returning and falls
                // through to the default case, just like any other action.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (!animationEnded) {
                            stopRunningAnimations();
                            return true;
                        }

                        final Rect rect = new Rect();
                        // Example: with the frame's hit rect at (40,300)-(680,900), a tap at
                        // (20,500) lies outside it and closes the dialog, while a tap at (100,500)
                        // goes to default handling.
                        binding.dialogFrame.getHitRect(rect);
                        Timber.d("rect:%s, pos(%d, %d)",
                                rect.toShortString(),
                                (int) event.getX(),
                                (int) event.getY());
                        if (!rect.contains((int) event.getX(), (int) event.getY())) {
                            closeDialog();
                            return true;
                        }
                    }
                    default: {
                        return super.onTouchEvent(event);
                    }
                }
            }
        };
        Window window = Objects.requireNonNull(dialog.getWindow());
        // Must be called before setContentView; requesting a window feature after the content is
        // set throws.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);
        // Turns off the framework's outside-touch cancel, so the onTouchEvent check above is the
        // only outside-tap path and it closes through closeDialog rather than cancel.
        dialog.setCanceledOnTouchOutside(false);
        setCancelable(false);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull final DialogInterface dialog) {
        if (listener != null) {
            listener.onCloseClearReplay();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroyView() {
        activity = null;
        listener = null;

        super.onDestroyView();
    }

}
