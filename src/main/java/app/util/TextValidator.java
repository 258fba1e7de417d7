package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.regex.Pattern;

import com.fenrevik.R;

/**
 * Checks the text of a form field. validate gives the error text to show under the field, or "" when
 * the value passes.
 */
public class TextValidator {

    /** The server takes passwords of at least this many characters. */
    private static final int MIN_PASSWORD_LENGTH = 6;
    private static final Pattern CODE = Pattern.compile("[0-9A-Za-z-]+");
    private static final Pattern ZIP = Pattern.compile("\\d{3}-?\\d{4}");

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

    /**
     * Mail servers refuse a local part that starts or ends with a dot or holds two dots in a row,
     * so such an address would never get the mail.
     */
    public static boolean isAllowedEmail(String email) {
        String local = email.substring(0, email.lastIndexOf('@'));
        return !local.startsWith(".") && !local.endsWith(".") && !local.contains("..");
    }

    public static boolean isValidCode(String code) {
        return code != null && CODE.matcher(code).matches();
    }

    /** A postal code: seven digits, with or without the hyphen after the third. */
    public static boolean isValidZip(String zip) {
        return zip != null && ZIP.matcher(zip).matches();
    }
}
