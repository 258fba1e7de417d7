package ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the app's full-screen dialogs: builds a title-less dialog with a transparent window around
 * the given view, and closes it even after the host saved its state.
 */
public class BaseDialogFragment extends DialogFragment {

    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    protected Dialog buildDialog(View dialogView) {
        Dialog dialog = new Dialog(requireActivity());
        Window window = dialog.getWindow();
        if (window != null) {
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setContentView(dialogView);
        return dialog;
    }
}
