/*
 * Shows a dialog that holds nothing but a spinner, and it cannot be cancelled. The caller keeps
 * the returned fragment and calls dismiss when the work ends, even if the activity has already
 * saved its state.
 */
package b6;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A spinner that covers a download; the caller dismisses it when the work ends.
 */
public class ProgressDialogFragment extends DialogFragment {
    private static final String TAG = "progress_dialog";

    public static ProgressDialogFragment showProgressDialog(FragmentActivity activity) {
        ProgressDialogFragment fragment = new ProgressDialogFragment();
        // Back presses and outside taps cannot close it, so only the caller's dismiss does.
        fragment.setCancelable(false);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(new ProgressBar(requireActivity()));
        return dialog;
    }

    @Override
    public void dismiss() {
        // Allowing state loss avoids the IllegalStateException a plain dismiss throws once the
        // activity has saved its state.
        dismissAllowingStateLoss();
    }
}
