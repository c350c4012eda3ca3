package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.IOException;

import org.json.JSONObject;
import org.robolectric.annotation.Config;

import ecommerce.privaza.shopclues.common.Utility;
import sc.android.shopclues.activities.EditAddressActivity;
import sc.android.shopclues.activities.GuestLoginActivity;
import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.MyAddressesActivity;
import sc.android.shopclues.activities.OrderConfirmationActivity;
import sc.android.shopclues.activities.PaymentOptionsActivity;
import sc.android.shopclues.activities.ThankYouActivity;

/** Steps of the checkout and address screens, taken as a user takes them, on a tall screen. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class CheckoutTestBase extends AppTestBase {

    /** Signs up a customer, and from the launcher logs in through the More tab. */
    protected MainMenuTypeThree launchLoggedIn(String email) throws Exception {
        signUp(email, true);
        MainMenuTypeThree home = launchToHome();
        logIn(home, email);
        return home;
    }

    /** Profile tab, My account, My addresses. */
    protected static MyAddressesActivity myAddresses(MainMenuTypeThree home) {
        openTab(home, "Profile");
        click(home, "My account");
        click(home, "My addresses");
        return next(MyAddressesActivity.class);
    }

    /** Puts an Oxford Shirt in the cart, opens the cart tab and presses Place order. */
    protected void placeOrder(MainMenuTypeThree home) throws IOException {
        addToCart(home, "101", "101-S", 1);
        openTab(home, "Cart");
        click(home, "Place order");
    }

    /** From the launcher, with one item in the cart, to the guest checkout form. */
    protected GuestLoginActivity guestLogin() throws IOException {
        placeOrder(launchToHome());
        click(next(LoginActivity.class), "Continue as guest");
        return guestForm();
    }

    protected static GuestLoginActivity guestForm() {
        GuestLoginActivity guest = next(GuestLoginActivity.class);
        waitUntil("the guest form", () -> guest.findViewById(R.id.ui_Material_EditText_EditText) != null);
        return guest;
    }

    protected static MyAddressesActivity proceedAsGuest(GuestLoginActivity guest, String email) {
        type(guest, R.id.ui_Material_EditText_EditText, email);
        click(guest, "Proceed");
        return next(MyAddressesActivity.class);
    }

    /** As a guest, adds an address and confirms it: the order is placed and reviewed. */
    protected OrderConfirmationActivity review(String email) throws IOException {
        MyAddressesActivity addresses = proceedAsGuest(guestLogin(), email);
        addAddress(addresses, "Asha", "Delhi");
        click(addresses, "Confirm");
        return next(OrderConfirmationActivity.class);
    }

    /** Goes on from the order review to the payment modes. */
    protected PaymentOptionsActivity paymentModes(String email) throws IOException {
        OrderConfirmationActivity review = review(email);
        waitForText(review, "Shipping");
        click(review, "Continue to payment");
        PaymentOptionsActivity pay = next(PaymentOptionsActivity.class);
        waitForText(pay, "Bank deposit");
        return pay;
    }

    /** Chooses a payment mode and confirms it. */
    protected static void pay(PaymentOptionsActivity pay, String mode) {
        click(pay, mode);
        click(pay, "Pay now");
        confirmDialog(mode);
    }

    /** The web checkout of the order, on the payment page the store gave for it. */
    protected MainActivityContainer webCheckout(String email) throws IOException {
        pay(paymentModes(email), "Pay online");
        MainActivityContainer checkout = next(MainActivityContainer.class);
        waitUntil("the payment page", () -> checkout.findViewById(R.id.webview_1_webview) != null
                && shadowOf((WebView) checkout.findViewById(R.id.webview_1_webview)).getLastLoadedUrl() != null);
        return checkout;
    }

    /** The payment page sends the browser back to the store, and the web view follows it. */
    protected static ThankYouActivity leavePaymentPage(MainActivityContainer checkout) throws IOException {
        WebView web = checkout.findViewById(R.id.webview_1_webview);
        String returnUrl = backend("GET", shadowOf(web).getLastLoadedUrl().substring(server.baseUrl().length()), null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, returnUrl);
        return next(ThankYouActivity.class);
    }

    /** The id of the order the app placed last. */
    protected String orderId() throws Exception {
        return new JSONObject(Utility.getInstance(app).getOrderResponse()).getJSONObject("data").getString("Order_id");
    }

    /** Adds an address through the address book's add screen and waits for it in the list. */
    protected static void addAddress(MyAddressesActivity addresses, String name, String city) {
        click(addresses, "Add address");
        EditAddressActivity edit = next(EditAddressActivity.class);
        fillAddress(edit, name, city, 1);
        click(edit, "Save");
        waitUntil("the address screen to close", edit::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(addresses);
        waitForText(addresses, name);
    }

    protected static void fillAddress(EditAddressActivity edit, String name, String city, int state) {
        type(edit, R.id.editaddressactivity_name_edittext, name);
        type(edit, R.id.editaddressactivity_last_name_edittext, "Rao");
        type(edit, R.id.editaddressactivity_mobile_edittext, "9876543210");
        type(edit, R.id.editaddressactivity_addresses_edittext, "12 Park Street");
        type(edit, R.id.editaddressactivity_city_edittext, city);
        type(edit, R.id.editaddressactivity_pincode_edittext, "110001");
        Spinner states = edit.findViewById(R.id.editaddressactivity_state_spinner);
        waitUntil("the states", () -> states.getCount() > 1);
        states.setSelection(state);
    }
}
