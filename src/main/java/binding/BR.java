package binding;

/**
 * The data-binding ids of the bindable properties and layout variables of the main module's
 * layouts: 0 is every property, the rest follow in alphabetical order.
 */
public class BR {
    public static final int _all = 0;
    public static final int address = 1;
    public static final int addressError = 2;
    public static final int code = 3;
    public static final int codeError = 4;
    public static final int color = 5;
    public static final int email = 6;
    public static final int emailError = 7;
    public static final int emailInput = 8;
    public static final int empty = 9;
    public static final int firstName = 10;
    public static final int firstNameError = 11;
    public static final int icon = 12;
    public static final int items = 13;
    public static final int lastName = 14;
    public static final int lastNameError = 15;
    public static final int name = 16;
    public static final int nameError = 17;
    public static final int organization = 18;
    public static final int organizationError = 19;
    public static final int phone = 20;
    public static final int phoneError = 21;
    public static final int presenter = 22;
    public static final int viewModel = 23;
    public static final int zip = 24;
    public static final int zipError = 25;
}
