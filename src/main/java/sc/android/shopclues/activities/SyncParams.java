package sc.android.shopclues.activities;

/**
 * Service request codes used by the payment screens.
 */
public final class SyncParams {
    /** Answered by the platform's payment request handler (code 26). */
    public static final int GET_PAYMENT_OPTIONS_REQUEST = 26;
}
