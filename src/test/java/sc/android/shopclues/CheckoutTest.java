/*
 * Walks checkout from a guest's one-item cart through choosing an address, the order review, the
 * payment modes, the web payment page and the thank-you screen, using the CheckoutTestBase steps,
 * each starting from the launcher. The order placed is checked on the backend by the id the app
 * stored from the last order response. Web payment is settled by marking that order paid on the
 * test server, or leaving it unpaid, and then feeding the page's return URL to the web view
 * client.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import ecommerce.privaza.shopclues.common.Utility;
import sc.android.shopclues.activities.BankDepositActivity;
import sc.android.shopclues.activities.GuestLoginActivity;
import sc.android.shopclues.activities.LoginOptionActivity;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.MyAddressesActivity;
import sc.android.shopclues.activities.OrderConfirmationActivity;
import sc.android.shopclues.activities.PaymentOptionsActivity;
import sc.android.shopclues.activities.ThankYouActivity;

/** From the cart through address, review, payment and the thank-you screen. */
public class CheckoutTest extends CheckoutTestBase {

    @Test
    public void confirmingTheChosenAddressPlacesTheOrderForIt() throws Exception {
        MyAddressesActivity addresses = proceedAsGuest(guestLogin(), "vikram@example.com");
        waitForText(addresses, "No addresses");
        // Confirm with no address only shows a toast.
        click(addresses, "Confirm");
        waitForToast("Please enter an address to continue!");
        addAddress(addresses, "Asha", "Delhi");
        addAddress(addresses, "Vikram", "Mumbai");
        // Vikram, the second address added, is chosen; the backend order page shows it shipping to
        // Vikram Rao, with the last name Rao filled in for every address, and the guest's email as
        // the orderer.
        click(addresses, "Vikram");
        click(addresses, "Confirm");
        next(OrderConfirmationActivity.class);
        String page = backend("GET", "index.php?dispatch=orders.details&order_id=" + orderId(), null);
        assertTrue(page, page.contains("Ship to Vikram Rao, 12 Park Street, Mumbai") && page.contains("Oxford Shirt x 1"));
        assertTrue(page, page.contains("Ordered by vikram@example.com"));
    }

    @Test
    public void orderReviewShowsTheAddressAndTotalsCarriedToPayment() throws Exception {
        OrderConfirmationActivity review = review("asha@example.com");
        // The shirt's figures: 1299 sub total minus 400 discount plus 49 shipping gives 948.
        for (String shown : new String[] {"Asha", "12 Park Street", "Delhi", "Pincode: 110001", "9876543210", "1 Items",
                "Sub Total", "1299.00", "Discount", "400.00", "Shipping Charges", "49.00", "948.00"}) {
            waitForText(review, shown);
        }
        click(review, "Continue to payment");
        PaymentOptionsActivity pay = next(PaymentOptionsActivity.class);
        // Payment shows the full name and the country with the pincode, along with the same 948
        // total.
        waitForText(pay, "Asha Rao");
        waitForText(pay, "India 110001");
        waitForText(pay, "948.00");
    }

    @Test
    public void anExpiredStoreTokenIsRenewedAndTheOrderPlacedWithNoFailureShown() throws Exception {
        MyAddressesActivity addresses = proceedAsGuest(guestLogin(), "ravi@example.com");
        addAddress(addresses, "Ravi", "Delhi");
        // Overwriting the stored client token with an invalid one before Confirm: the app still
        // reaches the review, and no shown dialog carries the payment failure message.
        Utility.getInstance(app).storeClientAccessToken("expired");
        click(addresses, "Confirm");
        next(OrderConfirmationActivity.class);
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(findText(shown.getWindow().getDecorView(), app.getString(R.string.failure_response_get_payment_message)));
        }
    }

    @Test
    public void theLoginOptionsGuestChoiceReviewsTheGuestsItemsAndAddress() throws Exception {
        MainMenuTypeThree home = launchToHome();
        addToCart(home, "101", "101-S", 1);
        LoginOptionActivity options = openLoginOptions(home);
        // The guest choice closes the login options screen and opens the guest form that guestForm
        // waits for.
        click(options.findViewById(R.id.btn_continue_as_a_guest));
        assertTrue(options.isFinishing());
        MyAddressesActivity addresses = proceedAsGuest(guestForm(), "gita@example.com");
        addAddress(addresses, "Gita", "Delhi");
        click(addresses, "Confirm");
        OrderConfirmationActivity review = next(OrderConfirmationActivity.class);
        for (String shown : new String[] {"Gita", "Pincode: 110001", "1 Items", "948.00"}) {
            waitForText(review, shown);
        }
    }

    @Test
    public void payingOnlineNeedsAModeAndOpensTheOrdersPaymentPage() throws Exception {
        PaymentOptionsActivity pay = paymentModes("asha@example.com");
        waitForText(pay, "Pay online");
        // Pay now before picking a mode is refused with a toast.
        click(pay, "Pay now");
        waitForToast("Please select a payment mode");
        // Paying online opens a web view on the server's pay page for the order.
        pay(pay, "Pay online");
        MainActivityContainer checkout = next(MainActivityContainer.class);
        waitUntil("the payment page", () -> checkout.findViewById(R.id.webview_1_webview) != null && String.valueOf(
                shadowOf((WebView) checkout.findViewById(R.id.webview_1_webview)).getLastLoadedUrl())
                .startsWith(server.baseUrl() + "pay?id="));
        WebView web = checkout.findViewById(R.id.webview_1_webview);
        // A phone link on the payment page opens the dialer, and the page stays.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:18001234567"));
    }

    @Test
    public void bankDepositShowsTheBankDetailsThenThanksAndEmptiesTheCart() throws Exception {
        PaymentOptionsActivity pay = paymentModes("asha@example.com");
        pay(pay, "Bank deposit");
        BankDepositActivity bank = next(BankDepositActivity.class);
        waitForText(bank, "Account number");
        waitForText(bank, "001122334455");
        waitForText(bank, "LOCL0000123");
        click(bank, "Confirm");
        // Confirm asks whether the bank details were noted; only after that does the thank-you
        // screen open.
        confirmDialog("Have you noted the bank details?");
        ThankYouActivity thanks = next(ThankYouActivity.class);
        assertCartEmptyAfter(thanks);
    }

    @Test
    public void anUnpaidWebCheckoutEndsOnThePaymentFailureAndKeepsTheCart() throws Exception {
        // The order is not marked paid, so the return URL leads to the failure screen.
        ThankYouActivity result = leavePaymentPage(webCheckout("asha@example.com"));
        waitForText(result, "Your payment could not be completed.");
        // getTitle is a CharSequence, hence contentEquals instead of equals.
        waitUntil("the failure title", () -> "Payment Failure".contentEquals(result.getTitle()));
        click(result, "OK");
        MainMenuTypeThree home = next(MainMenuTypeThree.class);
        openTab(home, "Cart");
        // Place order still shows on the Cart tab, so the cart kept its item.
        waitForText(home, "Place order");
    }

    @Test
    public void aPaidOrderShowsItsNumberAndDateAndEmptiesTheCart() throws Exception {
        MainActivityContainer checkout = webCheckout("asha@example.com");
        // Marking the order paid before leaving the page makes the return URL report success.
        server.markPaid(orderId());
        ThankYouActivity thanks = leavePaymentPage(checkout);
        waitForText(thanks, "Your order " + orderId() + " has been placed.");
        waitForText(thanks, "Order number : " + orderId());
        waitForText(thanks, "Estimated delivery date is : ");
        assertCartEmptyAfter(thanks);
    }

    @Test
    public void trackOrderOpensThePaidOrdersPage() throws Exception {
        MainActivityContainer checkout = webCheckout("asha@example.com");
        server.markPaid(orderId());
        ThankYouActivity thanks = leavePaymentPage(checkout);
        waitForText(thanks, "Order number");
        click(thanks, "Track order");
        MainActivityContainer tracking = next(MainActivityContainer.class);
        // The tracking screen gets its page through a feature_details JSON string whose
        // elements_json.webview_url is the order's details page.
        String url = new JSONObject(tracking.getIntent().getStringExtra("feature_details"))
                .getJSONObject("elements_json").getString("webview_url");
        assertEquals(server.baseUrl() + "index.php?dispatch=orders.details&order_id=" + orderId(), url);
        waitUntil("the order page", () -> tracking.getTitle().toString().equals("Track Order"));
        // That page on the backend shows the order as paid.
        assertTrue(backend("GET", url.substring(server.baseUrl().length()), null).contains("<p>Paid</p>"));
    }

    @Test
    public void guestCheckoutNeedsAValidEmail() throws Exception {
        GuestLoginActivity guest = guestLogin();
        // Proceed with no email asks for one, and a partial address such as ravi@ is rejected
        // before a full one reaches the empty address list.
        click(guest, "Proceed");
        waitForText(guest, "Please enter your email");
        type(guest, R.id.ui_Material_EditText_EditText, "ravi@");
        click(guest, "Proceed");
        waitForText(guest, "Please enter a valid email");
        waitForText(proceedAsGuest(guest, "ravi@example.com"), "No addresses");
    }

    /** OK on the thank-you screen goes home, where the cart is empty. */
    private static void assertCartEmptyAfter(ThankYouActivity thanks) {
        waitForText(thanks, "OK");
        click(thanks, "OK");
        MainMenuTypeThree home = next(MainMenuTypeThree.class);
        openTab(home, "Cart");
        waitForText(home, "Your cart is empty");
        // After a successful payment the cart is empty and the place-order bar is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.layout_place_order).getVisibility());
    }
}
