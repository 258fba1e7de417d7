package app.util;

import java.util.regex.Pattern;

/**
 * Checks of the texts typed into the forms.
 */
public class TextValidator {
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern CODE = Pattern.compile("[0-9A-Za-z-]+");
    private static final Pattern ZIP = Pattern.compile("\\d{3}-?\\d{4}");

    private TextValidator() {
    }

    public static boolean isValidEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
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
