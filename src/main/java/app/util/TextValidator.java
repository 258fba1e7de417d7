package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.fenrevik.R;

/**
 * Checks the text of a form field. validate gives the error text to show under the field, or "" when
 * the value passes.
 */
public class TextValidator {

    /** The server takes passwords of at least this many characters. */
    private static final int MIN_PASSWORD_LENGTH = 6;

    public enum ValidationType {
        Email, Password, TextNotEmpty
    }

    private TextValidator() {
    }

    /**
     * label names the field in the message, for example "Email address: required".
     */
    public static String validate(String value, String label, ValidationType type, Context context) {
        if (TextUtils.isEmpty(value)) {
            return context.getString(R.string.validation_required, label);
        }
        switch (type) {
            case Email:
                return isValidEmail(value) ? "" : context.getString(R.string.validation_email, label);
            case Password:
                return isValidPassword(value) ? "" : context.getString(R.string.validation_password, label, MIN_PASSWORD_LENGTH);
            default:
                return "";
        }
    }

    public static boolean isValidEmail(String value) {
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /** At least MIN_PASSWORD_LENGTH printable ASCII characters, no spaces. */
    private static boolean isValidPassword(String value) {
        return value.length() >= MIN_PASSWORD_LENGTH && value.matches("[\\x21-\\x7e]+");
    }
}
