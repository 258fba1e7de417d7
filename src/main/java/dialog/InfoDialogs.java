/*
 * Shows a fixed AlertDialog. Its positive and neutral buttons call showMigration and sendEmail on
 * the hosting activity when the activity implements Listener, and the cancel button only closes
 * the dialog. show adds the dialog to the activity's support fragment manager, tagged with the
 * class name.
 */
package dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.fenrevik.R;

/**
 * The notice that the user's data could not be set up: the player may restore it from an account
 * (migration) or write to support.
 */
public class InfoDialogs extends DialogFragment {
  public interface Listener {
    void showMigration();

    void sendEmail();
  }

  public static void show(FragmentActivity activity) {
    new InfoDialogs().show(activity.getSupportFragmentManager(), InfoDialogs.class.getName());
  }

  @NonNull
  @Override
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    return new AlertDialog.Builder(requireActivity())
        .setTitle(R.string.user_init_error_title)
        .setMessage(R.string.user_init_error_message)
        .setPositiveButton(R.string.user_init_error_migration, (d, w) -> {
          // The instanceof check runs at click time, so an activity that does not implement
          // Listener gets no call. The dialog closes either way, because AlertDialog buttons
          // dismiss after their listener runs.
          if (getActivity() instanceof Listener) ((Listener) getActivity()).showMigration();
        })
        .setNeutralButton(R.string.user_init_error_contact, (d, w) -> {
          // Same pattern as migration: support mail is sent only by a host that implements
          // Listener.
          if (getActivity() instanceof Listener) ((Listener) getActivity()).sendEmail();
        })
        .setNegativeButton(R.string.cancel, null)
        .create();
  }
}
