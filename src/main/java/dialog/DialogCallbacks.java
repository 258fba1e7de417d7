package dialog;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

/**
 * A message dialog that reports its closing, with its request code, to a listener: the one set,
 * else the fragment or activity it was built for when that is a Listener.
 */
public class DialogCallbacks {

    public interface Listener {
        void onCloseDialog(int requestCode, Bundle dialogExtras);
    }

    public static class Builder {
        private final Context context;
        private Listener listener;
        private String title;
        private String message;
        private int positiveButton = android.R.string.ok;
        private int requestCode;

        public Builder(Context context) {
            this.context = context;
            if (context instanceof Listener) listener = (Listener) context;
        }

        public Builder(Fragment fragment) {
            this.context = fragment.requireContext();
            if (fragment instanceof Listener) listener = (Listener) fragment;
        }

        public Builder setTitle(int titleId) {
            title = context.getString(titleId);
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(context.getString(messageId));
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(int textId) {
            positiveButton = textId;
            return this;
        }

        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public AlertDialog show() {
            final Listener closeListener = listener;
            final int code = requestCode;
            AlertDialog dialog = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(positiveButton, null)
                    .setOnDismissListener(d -> {
                        if (closeListener != null) closeListener.onCloseDialog(code, new Bundle());
                    })
                    .create();
            dialog.show();
            return dialog;
        }
    }
}
