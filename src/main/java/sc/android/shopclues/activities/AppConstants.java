package sc.android.shopclues.activities;

/**
 * Extra key and value that tell the address form it is adding a new address.
 */
public final class AppConstants {
    public static final String ADDRESS_ADD_MODE = "address_add_mode";
    public static final int ADD_MODE = 1;
}
