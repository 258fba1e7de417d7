/*
 * Shows the title and message passed to newInstance in an AlertDialog with a single OK button. The
 * texts travel in the fragment's arguments Bundle, so a recreated fragment still has them.
 * onDismiss tells the hosting activity that the dialog has closed, if the activity implements
 * Listener.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.fenrevik.R;

/** What is new in this version (the server's change log); the host hears onCloseChangeLog. */
public class ChangeLogDialog extends DialogFragment {
  private static final String ARG_TITLE = "title";
  private static final String ARG_MESSAGE = "message";

  public interface Listener {
    void onCloseChangeLog();
  }

  /**
   * context is not used; only title and message are stored in the arguments.
   */
  public static ChangeLogDialog newInstance(Context context, String title, String message) {
    ChangeLogDialog dialog = new ChangeLogDialog();
    Bundle args = new Bundle();
    args.putString(ARG_TITLE, title);
    args.putString(ARG_MESSAGE, message);
    dialog.setArguments(args);
    return dialog;
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Bundle args = requireArguments();
    return new AlertDialog.Builder(requireActivity())
        .setTitle(args.getString(ARG_TITLE))
        .setMessage(args.getString(ARG_MESSAGE))
        .setPositiveButton(R.string.ok, null)
        .create();
  }

  @Override
  public void onDismiss(@NonNull DialogInterface dialog) {
    super.onDismiss(dialog);
    // Every dismissal, whether by OK, back or a touch outside, reaches this point. A host that
    // does not implement Listener is not told.
    if (getActivity() instanceof Listener) {
      ((Listener) getActivity()).onCloseChangeLog();
    }
  }
}
