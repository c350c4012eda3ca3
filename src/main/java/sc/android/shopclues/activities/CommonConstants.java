package sc.android.shopclues.activities;

/**
 * Bundle key under which the chosen payment option's code is sent to the service.
 */
public final class CommonConstants {
    public static final String PAYMENT_CODE = "payment_code";
}
