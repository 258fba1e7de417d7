/*
 * Builder gathers title, message, button text and request code into a Bundle. show() creates the
 * fragment with that Bundle as its arguments, hands over the listener and shows it on a fragment
 * manager. onCreateDialog builds the AlertDialog from those arguments. onDismiss picks whom to
 * tell: the listener given by the Builder, or else a parent fragment that implements Listener.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A message dialog with one button. When it closes, by the button or by back, its listener's
 * onCloseDialog gets the request code and the dialog's arguments.
 */
public class DialogCallbacks extends DialogFragment {

    private static final String ARG_TITLE = "dialog_title";
    private static final String ARG_MESSAGE = "dialog_message";
    private static final String ARG_MESSAGE_TEXT = "dialog_message_text";
    private static final String ARG_POSITIVE = "dialog_positive";
    private static final String ARG_REQUEST_CODE = "dialog_request_code";

    public interface Listener {
        void onCloseDialog(int dialogId, Bundle args);
    }

    /**
     * Kept only in this instance field, not in the arguments. A fragment recreated by the
     * framework therefore starts with none and falls back to its parent fragment.
     */
    private Listener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        // Bundle.getInt returns 0 for a missing key, so 0 means unset, and only a nonzero resource
        // id is used.
        if (args.getInt(ARG_TITLE) != 0) {
            builder.setTitle(args.getInt(ARG_TITLE));
        }
        if (args.getInt(ARG_MESSAGE) != 0) {
            builder.setMessage(args.getInt(ARG_MESSAGE));
        }
        // This runs after the resource message. When both are given, the string replaces it,
        // because a later setMessage on AlertDialog.Builder replaces the earlier one.
        if (args.getString(ARG_MESSAGE_TEXT) != null) {
            builder.setMessage(args.getString(ARG_MESSAGE_TEXT));
        }
        // If no button text was set, the button uses android.R.string.ok.
        builder.setPositiveButton(args.getInt(ARG_POSITIVE, android.R.string.ok), null);
        return builder.create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        Listener target = listener;
        // The Builder's listener comes first. If there is none, a parent fragment implementing
        // Listener is used, and if neither exists nobody is told.
        if (target == null && getParentFragment() instanceof Listener) {
            target = (Listener) getParentFragment();
        }
        if (target != null) {
            // The request code is 0 when setRequestCode was never called. The whole arguments
            // Bundle is passed on, so the listener can read any value the Builder stored.
            target.onCloseDialog(requireArguments().getInt(ARG_REQUEST_CODE), requireArguments());
        }
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private Listener listener;

        /** Shows the dialog over the fragment, which is the listener when it implements Listener. */
        public Builder(Fragment fragment) {
            // Using the child fragment manager makes the dialog a child of this fragment, so
            // getParentFragment in onDismiss returns this fragment.
            fragmentManager = fragment.getChildFragmentManager();
            if (fragment instanceof Listener) {
                listener = (Listener) fragment;
            }
        }

        /** context must be a FragmentActivity. */
        public Builder(Context context) {
            // Any other kind of context fails the cast with ClassCastException. The activity is
            // never made the listener automatically, so a caller using this constructor must call
            // setListener to be told when the dialog closes.
            fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }

        public Builder setTitle(int title) {
            args.putInt(ARG_TITLE, title);
            return this;
        }

        public Builder setMessage(int message) {
            args.putInt(ARG_MESSAGE, message);
            return this;
        }

        public Builder setMessage(String message) {
            args.putString(ARG_MESSAGE_TEXT, message);
            return this;
        }

        public Builder setPositiveButton(int text) {
            args.putInt(ARG_POSITIVE, text);
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            args.putInt(ARG_REQUEST_CODE, requestCode);
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public DialogCallbacks show() {
            DialogCallbacks dialog = new DialogCallbacks();
            dialog.setArguments(args);
            // The listener is set on the instance directly rather than stored in the arguments.
            dialog.listener = listener;
            // Every dialog of this kind is shown under the same tag.
            dialog.show(fragmentManager, "dialog_callbacks");
            return dialog;
        }
    }
}
