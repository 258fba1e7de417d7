// Data-binding property and variable ids (the class the data-binding compiler generates). Names the app's
// DataBinderMapperImpl lists keep the ids it gives them; the others follow from 97 (S, sent by the
// account screen after a deletion, has no name in that list either).
package binding;

/**
 * Each id is a plain int that the bindings compare against, so each must stay distinct from every
 * other.
 */
public class BR {
    /**
     * Zero is the data-binding id meaning every property changed; TabFragmentBinding treats it
     * like an items change.
     */
    public static final int _all = 0;
    public static final int address = 1;
    public static final int addressError = 97;
    public static final int code = 98;
    public static final int codeError = 99;
    public static final int color = 100;
    public static final int confirmError = 101;
    public static final int controller = 128;
    public static final int confirmPassword = 102;
    public static final int confirmPasswordError = 103;
    public static final int currentPassword = 104;
    public static final int currentPasswordError = 105;
    public static final int email = 17;
    public static final int emailError = 106;
    public static final int emailInput = 107;
    public static final int empty = 20;
    public static final int failed = 108;
    public static final int firstName = 39;
    public static final int firstNameError = 109;
    public static final int icon = 110;
    /**
     * TabFragmentBinding's items callback compares reported property ids against this, and on a
     * match it hands the list to the adapter again.
     */
    public static final int items = 56;
    public static final int lastName = 57;
    public static final int lastNameError = 111;
    public static final int loader = 129;
    public static final int loading = 112;
    public static final int name = 62;
    public static final int nameError = 113;
    public static final int newEmail = 114;
    public static final int newEmailError = 115;
    public static final int optionLabel = 130;
    public static final int organization = 116;
    public static final int organizationError = 117;
    public static final int password = 64;
    public static final int passwordError = 118;
    public static final int phone = 65;
    public static final int phoneError = 119;
    /**
     * AccountFragmentBinding takes its presenter through setPresenter, not setVariable, so passing
     * this id to setVariable returns false.
     */
    public static final int presenter = 120;
    public static final int S = 121;
    public static final int selection = 131;
    public static final int signUpVisible = 122;
    public static final int t = 123;
    /**
     * AccountRegAppsBinding takes its tiles through setTiles, not setVariable, so passing this id
     * to setVariable returns false.
     */
    public static final int tiles = 124;
    public static final int transitioning = 125;
    /**
     * PrizeItemBinding, SeriesFragmentBinding and TabFragmentBinding accept setVariable only for
     * this id and cast the value to their own model type.
     */
    public static final int viewModel = 95;
    public static final int zip = 126;
    public static final int zipError = 127;
}
