package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collection;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.runners.model.Statement;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.handlers.ClientAuthorizer;
import ecommerce.privaza.shopclues.handlers.TokenManager;
import ecommerce.privaza.shopclues.handlers.UserAuthorizer;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.ItemLookup;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.activities.EditAddressActivity;
import sc.android.shopclues.activities.GuestLoginActivity;
import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.activities.LoginOptionActivity;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.MyAddressesActivity;
import sc.android.shopclues.activities.OrderConfirmationActivity;
import sc.android.shopclues.activities.PaymentOptionsActivity;
import sc.android.shopclues.activities.ThankYouActivity;
import sc.android.shopclues.support.AppHelper;

/** Steps of the checkout and address screens, taken as a user takes them, on a tall screen. */
@Config(qualifiers = "w360dp-h1600dp")
public abstract class Issue13TestBase extends AppTestBase {

    /**
     * The app keeps its singletons in static fields, which outlive a test's application: each test
     * starts them afresh (collections emptied, flags cleared, the rest unset).
     */
    @Rule
    public final TestRule freshSingletons = (test, description) -> new Statement() {
        @Override
        public void evaluate() throws Throwable {
            for (Class<?> type : new Class<?>[] {Utility.class, SessionStore.class, AppFunctions.class, AppHelper.class,
                    ItemLookup.class, CrashReportConfig.class, HttpRequester.class, TokenManager.class,
                    ClientAuthorizer.class, UserAuthorizer.class}) {
                for (Field field : type.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                        field.setAccessible(true);
                        if (field.get(null) instanceof Collection) {
                            ((Collection<?>) field.get(null)).clear();
                        } else if (field.getType() == boolean.class) {
                            field.setBoolean(null, false);
                        } else if (!field.getType().isPrimitive()) {
                            field.set(null, null);
                        }
                    }
                }
            }
            test.evaluate();
        }
    };

    /** Sends a request to the store backend and returns the reply body, or where a redirect leads. */
    protected static String backend(String method, String path, String body, String token) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setInstanceFollowRedirects(false);
        if (token != null) {
            http.setRequestProperty("Authorization", token);
        }
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return http.getResponseCode() / 100 == 3 ? http.getHeaderField("Location") : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Registers a customer at the store, as its sign-up page would, and verifies the phone. */
    protected static void register(String email, String password) throws Exception {
        String token = new JSONObject(backend("POST", "token.php",
                "{\"client_id\":\"local-client\",\"client_secret\":\"local-secret\"}", null)).getString("access_token");
        backend("POST", "signup", new JSONObject().put("key", "local-sc-key").put("email", email).put("phone", "9" + (email.hashCode() & 0xfffffff))
                .put("password", md5(password)).put("firstname", "Meera").put("lastname", "Iyer").toString(), token);
        backend("POST", "verifyotp", new JSONObject().put("key", "local-sc-key").put("user_login", email)
                .put("otp", server.lastOtp(email)).toString(), token);
    }

    static String md5(String text) throws Exception {
        return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))));
    }

    /** From the launcher, logs in through the More tab's Login row and the login options' Login. */
    protected MainMenuTypeThree launchLoggedIn(String email, String password) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainMenuTypeThree home = launchToHome();
        openTab(home, "More");
        click(home.findViewById(R.id.layout_logout));
        LoginOptionActivity options = open(home, LoginOptionActivity.class);
        click(options.findViewById(R.id.btn_login));
        LoginActivity login = open(options, LoginActivity.class);
        type(login, R.id.editTxt_edit_username, email);
        type(login, R.id.editTxt_password, password);
        click(login.findViewById(R.id.btn_login));
        waitUntil("the login", login::isFinishing);
        return home;
    }

    /** Profile tab, My account, My addresses. */
    protected static MyAddressesActivity myAddresses(MainMenuTypeThree home) {
        openTab(home, "Profile");
        clickText(home, "My account");
        clickText(home, "My addresses");
        return open(home, MyAddressesActivity.class);
    }

    /** Clicks the view with the given id in the address row that shows the text. */
    protected static void clickInRow(Activity activity, String text, int id) {
        View row = waitForText(activity, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        click(row.findViewById(id));
    }

    /** Like next, passing over intents that name no screen (a permission request, say). */
    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName() + " to be started", () -> {
            Intent intent;
            while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null && expected.getName().equals(intent.getComponent().getClassName())) {
                    started[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Clicks the view, or the first clickable view holding it. */
    protected static void click(View view) {
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the row of a list that shows the text. */
    protected static void clickRow(Activity activity, String text) {
        View row = waitForText(activity, text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        AdapterView<?> list = (AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    protected static void clickText(Activity activity, String text) {
        click(waitForText(activity, text));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void waitForToast(String text) {
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for an alert whose message contains the text and presses its positive button. */
    protected static void confirmDialog(String text) {
        waitUntil("dialog \"" + text + "\"", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    /**
     * Puts the product shown on the home screen into the cart, with the request its details
     * screen sends for the Add to Cart button.
     */
    protected static void addToCart(MainMenuTypeThree home, String title, int variant) {
        clickText(home, title);
        Intent details = shadowOf(home).getNextStartedActivity();
        CartItem item = new CartItem();
        item.setProduct((ProductInfo) details.getSerializableExtra("TAG"));
        item.setQuantity(1);
        item.setVariantIndex(variant);
        Bundle bundle = new Bundle();
        bundle.putString("TAG", home.getString(R.string.add));
        bundle.putSerializable(home.getString(R.string.cart_item), item);
        Message[] reply = new Message[1];
        ((BaseActivity) home).sendToService(9, bundle, new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = msg;
            }
        }));
        waitUntil("the cart reply", () -> reply[0] != null);
    }

    protected static void openTab(MainMenuTypeThree home, String name) {
        click(findText(home.findViewById(R.id.sliding_tabs), name));
    }

    /** Opens the cart tab and presses Place order. */
    protected static void placeOrder(MainMenuTypeThree home) {
        openTab(home, "Cart");
        clickText(home, "Place order");
    }

    /** From the launcher, with one item in the cart, to the guest checkout form. */
    protected GuestLoginActivity guestLogin() {
        MainMenuTypeThree home = launchToHome();
        addToCart(home, "Oxford Shirt", 0);
        placeOrder(home);
        LoginActivity login = open(home, LoginActivity.class);
        clickText(login, "Continue as guest");
        GuestLoginActivity guest = open(login, GuestLoginActivity.class);
        waitUntil("the guest form", () -> guest.findViewById(R.id.ui_Material_EditText_EditText) != null);
        return guest;
    }

    protected static MyAddressesActivity proceedAsGuest(GuestLoginActivity guest, String email) {
        type(guest, R.id.ui_Material_EditText_EditText, email);
        clickText(guest, "Proceed");
        return open(guest, MyAddressesActivity.class);
    }

    /** From the launcher, with one item in the cart, as a guest with the given email. */
    protected MyAddressesActivity guestCheckout(String email) {
        return proceedAsGuest(guestLogin(), email);
    }

    /** As a guest, adds an address and confirms it: the order is placed and reviewed. */
    protected OrderConfirmationActivity review(String email) {
        MyAddressesActivity addresses = guestCheckout(email);
        addAddress(addresses, "Asha", "Delhi");
        clickText(addresses, "Confirm");
        return open(addresses, OrderConfirmationActivity.class);
    }

    /** Goes on from the order review to the payment modes. */
    protected PaymentOptionsActivity paymentModes(String email) {
        OrderConfirmationActivity review = review(email);
        waitForText(review, "Shipping");
        clickText(review, "Continue to payment");
        PaymentOptionsActivity pay = open(review, PaymentOptionsActivity.class);
        waitForText(pay, "Bank deposit");
        return pay;
    }

    /** Chooses a payment mode and confirms it. */
    protected static void pay(PaymentOptionsActivity pay, String mode) {
        clickRow(pay, mode);
        clickText(pay, "Pay now");
        confirmDialog(mode);
    }

    /** The web checkout of the order, on the payment page the store gave for it. */
    protected MainActivityContainer webCheckout(String email) {
        PaymentOptionsActivity pay = paymentModes(email);
        pay(pay, "Pay online");
        MainActivityContainer checkout = open(pay, MainActivityContainer.class);
        waitUntil("the payment page", () -> checkout.findViewById(R.id.webview_1_webview) != null
                && shadowOf((WebView) checkout.findViewById(R.id.webview_1_webview)).getLastLoadedUrl() != null);
        return checkout;
    }

    /** The payment page sends the browser back to the store, and the web view follows it. */
    protected static ThankYouActivity leavePaymentPage(MainActivityContainer checkout) throws IOException {
        WebView web = checkout.findViewById(R.id.webview_1_webview);
        String returnUrl = backend("GET", shadowOf(web).getLastLoadedUrl().substring(server.baseUrl().length()), null, null);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, returnUrl);
        return open(checkout, ThankYouActivity.class);
    }

    /** The id of the order the app placed last. */
    protected String orderId() throws Exception {
        return new JSONObject(Utility.getInstance(app).getOrderResponse()).getJSONObject("data").getString("Order_id");
    }

    /** Adds an address through the address book's add screen and waits for it in the list. */
    protected static void addAddress(MyAddressesActivity addresses, String name, String city) {
        clickText(addresses, "Add address");
        EditAddressActivity edit = open(addresses, EditAddressActivity.class);
        fillAddress(edit, name, city, 1);
        clickText(edit, "Save");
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
