package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;

import ecommerce.privaza.shopclues.cart.ProductParser;
import ecommerce.privaza.shopclues.common.Utility;
import privaza.android.baselib.model.CartItem;
import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.cart.ShoppingCartFragment;
import sc.android.shopclues.view.SlidingTabLayout;

/** The cart tests' helpers (issue 11): a guest cart saved on the device, customers, the cart tab. */
public abstract class CartTestBase extends AppTestBase {

    protected MainMenuTypeThree home;

    /**
     * The app keeps the cart and the login in state that outlives a test, so each test leaves
     * the app as a guest with an empty cart.
     */
    @After
    public void logOutAndEmptyTheCart() {
        Utility.getInstance(app).logoutLocally();
        if (home != null) {
            send(9, "TAG", home.getString(R.string.clear_list));
        }
    }

    /** Sends a request to the service as the screens do, and returns the first reply on its code. */
    protected Bundle send(int what, String key, Serializable value, String... more) {
        Bundle data = new Bundle();
        data.putSerializable(key, value);
        for (int i = 0; i < more.length; i += 2) {
            data.putString(more[i], more[i + 1]);
        }
        final Bundle[] reply = new Bundle[1];
        home.sendToService(what, data, new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = reply[0] == null && msg.what == what ? msg.getData() : reply[0];
            }
        }));
        waitUntil("the reply to " + what, () -> reply[0] != null);
        return reply[0];
    }

    /**
     * Starts the app to its home as a guest whose cart holds the given products (id, variant id,
     * quantity, ...), added as the product screen adds them, and opens the Cart tab.
     */
    protected ShoppingCartFragment guestCart(Object... items) throws IOException {
        home = launchToHome();
        send(9, "TAG", home.getString(R.string.clear_list));
        for (int i = 0; i < items.length; i += 3) {
            CartItem item = new CartItem();
            item.setProduct(new ProductParser(app).buildProduct(backend("GET", "product/" + items[i], null).getAsJsonObject("data"), false));
            item.setVariantId((String) items[i + 1]);
            for (int n = 0; n < (Integer) items[i + 2]; n++) {
                send(9, home.getString(R.string.cart_item), item, "TAG", home.getString(R.string.add));
            }
        }
        return openCartTab(home);
    }

    /** Calls the backend as any client would, and returns the JSON reply. */
    protected static JsonObject backend(String method, String path, String body) throws IOException {
        String base = System.getProperty("backend.url", server == null ? null : server.baseUrl());
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (!path.equals("token.php")) {
            c.setRequestProperty("Authorization", backend("POST", "token.php",
                    "{\"client_id\":\"local-client\",\"client_secret\":\"local-secret\"}").get("access_token").getAsString());
        }
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** A new customer at the backend, password "secret1"; returns its user record. */
    protected static JsonObject customer() throws Exception {
        long n = System.nanoTime() % 1000000000L;
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret1".getBytes())));
        JsonObject user = backend("POST", "signup", "{\"key\":\"local-sc-key\",\"email\":\"c" + n + "@mail.example\",\"phone\":\"9" + n
                + "\",\"password\":\"" + md5 + "\",\"firstname\":\"Asha\",\"lastname\":\"Rao\"}").getAsJsonObject("data");
        String email = user.get("email").getAsString();
        backend("POST", "verifyotp", "{\"key\":\"local-sc-key\",\"user_login\":\"" + email + "\",\"otp\":\"" + server.lastOtp(email) + "\"}");
        return user;
    }

    /** The user's cart lines at the backend, by cart id. */
    protected static JsonObject serverCart(JsonObject user) throws IOException {
        return backend("GET", "cart?user_id=" + user.get("user_id").getAsString(), null).getAsJsonObject("data").getAsJsonObject("cart_products");
    }

    /** Clicks the Cart tab of the tabbed home, and returns its fragment once the cart has loaded. */
    protected static ShoppingCartFragment openCartTab(MainMenuTypeThree home) {
        SlidingTabLayout tabs = (SlidingTabLayout) home.findViewById(R.id.sliding_tabs);
        waitUntil("the tabs", () -> tabs.getTabStripView().getChildCount() > 3);
        tabs.getTabStripView().getChildAt(3).performClick();
        final ShoppingCartFragment[] cart = new ShoppingCartFragment[1];
        waitUntil("the cart to load", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ShoppingCartFragment && f.getView() != null) {
                    cart[0] = (ShoppingCartFragment) f;
                }
            }
            return cart[0] != null && cart[0].getView().findViewById(R.id.cart_progressBar).getVisibility() != View.VISIBLE;
        });
        return cart[0];
    }

    /**
     * Logs the customer in on the LoginActivity that the cart opened, and hands its result back
     * to the home as the system does, pausing the home meanwhile.
     */
    protected LoginActivity logIn(JsonObject user) {
        LoginActivity login = next(home, LoginActivity.class);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ((EditText) login.findViewById(R.id.editTxt_edit_username)).setText(user.get("email").getAsString());
        ((EditText) login.findViewById(R.id.editTxt_password)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("the login to finish", login::isFinishing);
        shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        return login;
    }

    /** Waits for the cart to show the text, and returns its view. */
    protected static TextView inCart(ShoppingCartFragment cart, String text) {
        waitUntil("\"" + text + "\" in the cart", () -> findText(cart.getView(), text) != null);
        return findText(cart.getView(), text);
    }

    /** The cart's row that shows the product title. */
    protected static View row(ShoppingCartFragment cart, String title) {
        View v = inCart(cart, title);
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Clicks the view, or the nearest parent that listens for clicks. */
    protected static void click(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }
}
