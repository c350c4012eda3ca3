package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Collection;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import backend.StoreServer;
import ecommerce.privaza.shopclues.cart.ProductParser;
import ecommerce.privaza.shopclues.common.RequestHandler;
import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.handlers.ClientAuthorizer;
import ecommerce.privaza.shopclues.handlers.TokenManager;
import ecommerce.privaza.shopclues.handlers.UserAuthorizer;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.ItemLookup;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.activities.LoginOptionActivity;
import sc.android.shopclues.support.AppHelper;
import sc.android.shopclues.activities.SplashActivity;
import sc.android.shopclues.services.ShopifyService;
import sc.android.shopclues.view.SlidingTabLayout;

/**
 * Runs the app as a user would: the store backend stand-in on this machine, the config URL
 * pointed at it, ShopifyService bound the way the system binds it, and screens started from
 * the intents the app itself sends.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StoreServer server;
    protected Application app;

    @Before
    public void startBackendAndService() throws Exception {
        // An answer that came in after the last test ended goes to that test's state, reset below.
        shadowOf(Looper.getMainLooper()).idle();
        // The app's shared helpers keep in static fields the first context they are given, and
        // with it an earlier test's base URL, settings, login, cart and flags: each test starts
        // them afresh (collections emptied, flags cleared, the rest unset), as a new process would.
        for (Class<?> type : new Class<?>[] {AppHelper.class, AppFunctions.class, SessionStore.class, Utility.class, ItemLookup.class,
                CrashReportConfig.class, HttpRequester.class, ClientAuthorizer.class, UserAuthorizer.class, TokenManager.class}) {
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
        MainMenuTypeThree.hasMenuPosition = false;
        RequestHandler.shoulidCallTopSellingProduct = true;
        // The crash handler a screen installs stays for the process.
        Thread.setDefaultUncaughtExceptionHandler(null);
        // -Dbackend.url points the app at a backend already running; else one starts in-process.
        String backend = System.getProperty("backend.url");
        if (backend == null && server == null) {
            server = new StoreServer();
            server.start(0);
        }
        System.setProperty("config.url",
                (backend != null ? backend : server.baseUrl()) + "app/getBaseUrl.php");
        if (Boolean.getBoolean("app.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        app = RuntimeEnvironment.getApplication();
        ShopifyService service = Robolectric.setupService(ShopifyService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ShopifyService.class), service.onBind(null));
    }

    /**
     * Lets the answers to requests still in flight reach the test that sent them, not the next one:
     * the main looper runs until the backend has had no request for a moment (five seconds at most).
     */
    @After
    public void letRequestsSettle() throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        for (int seen = -1; server != null && seen != server.requests() && System.currentTimeMillis() < end; ) {
            seen = server.requests();
            for (int i = 0; i < 5; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        }
    }

    /** Runs the main looper until the condition holds, letting network threads answer. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // The clock moves with real time, so delayed posts run as they would on a device.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next activity intent the app starts with this action or screen class, passing over the others. */
    protected static Intent started(String actionOrClass) {
        Intent[] found = new Intent[1];
        waitUntil(actionOrClass + " to be started", () -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (actionOrClass.equals(i.getAction())
                        || i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits for the app to start the screen, and starts it from its intent as the system hands it over. */
    protected static <T extends Activity> T next(Class<T> screen) {
        return Robolectric.buildActivity(screen, parcelled(started(screen.getName()))).setup().get();
    }

    /** The intent as another process receives it: its extras are copies, not shared objects. */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Waits until the screen finishes, then hands its result to the screen that started it, which
     * comes back to the front (paused while the other one was shown).
     */
    protected static void returnResult(Activity finished, Activity caller) {
        waitUntil(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(caller);
        Intent data = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                data == null ? null : parcelled(data));
        instrumentation.callActivityOnResume(caller);
    }

    /** Starts the app at its launcher and follows it to the tabbed home. */
    protected MainMenuTypeThree launchToHome() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return next(MainMenuTypeThree.class);
    }

    /** Scrolls the home list, as a user would, until it shows the product, and returns its title's view. */
    protected static TextView homeProduct(MainMenuTypeThree home, String title) {
        RecyclerView list = home.findViewById(R.id.home_screen_collections_popular_product_gridview);
        View root = home.getWindow().getDecorView();
        waitUntil(title + " on home", () -> {
            if (findText(root, title) != null) {
                return true;
            }
            list.scrollBy(0, 150);
            return false;
        });
        return findText(root, title);
    }

    /** Clicks the home's tab of this name and waits until its page is the one shown. */
    protected static void openTab(MainMenuTypeThree home, String name) {
        LinearLayout tabs = ((SlidingTabLayout) home.findViewById(R.id.sliding_tabs)).getTabStripView();
        ViewPager pages = home.findViewById(R.id.mainViewpager);
        waitUntil("the " + name + " tab", () -> findText(tabs, name) != null);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (findText(tabs.getChildAt(i), name) != null) {
                tabs.getChildAt(i).performClick();
                int tab = i;
                waitUntil("the " + name + " page", () -> pages.getCurrentItem() == tab);
            }
        }
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    protected static TextView findText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the screen shows the text, and returns its view. */
    protected static TextView waitForText(Activity screen, String text) {
        return waitForText(screen.getWindow().getDecorView(), text);
    }

    /** Waits until the view tree (a screen, a dialog, a list) shows the text, and returns its view. */
    protected static TextView waitForText(View root, String text) {
        waitUntil("\"" + text + "\" to be shown", () -> findText(root, text) != null);
        return findText(root, text);
    }

    /** The list row (of a RecyclerView or an AdapterView) that shows the text. */
    protected static View row(View root, String text) {
        View row = waitForText(root, text);
        while (!(row.getParent() instanceof RecyclerView || row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** Taps the view, or the nearest view holding it that takes clicks, or the list row it lies in. */
    protected static void click(View view) {
        while (!view.hasOnClickListeners()) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Taps the text once the view tree shows it. */
    protected static void click(View root, String text) {
        click(waitForText(root, text));
    }

    protected static void click(Activity screen, String text) {
        click(waitForText(screen, text));
    }

    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The view tree of the dialog shown last. */
    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Waits for a dialog saying the text and presses its positive button. */
    protected static void confirmDialog(String text) {
        waitUntil("a dialog saying " + text, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && findText(dialog(), text) != null);
        dialog().findViewById(android.R.id.button1).performClick();
    }

    protected static void waitForToast(String text) {
        waitUntil("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The text of the share chooser the app opens next. */
    protected static String shared() {
        return started(Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)
                .getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Connects or disconnects the network that the app checks. */
    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Calls the backend as any client would, with a client token; returns the reply, or where a redirect leads. */
    protected static String backend(String method, String path, String body) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setInstanceFollowRedirects(false);
        if (!path.equals("token.php")) {
            http.setRequestProperty("Authorization", json(backend("POST", "token.php",
                    "{\"client_id\":\"local-client\",\"client_secret\":\"local-secret\"}")).get("access_token").getAsString());
        }
        if (body != null) {
            http.setDoOutput(true);
            http.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = http.getResponseCode() < 400 ? http.getInputStream() : http.getErrorStream();
        return http.getResponseCode() / 100 == 3 ? http.getHeaderField("Location") : new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    protected static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /**
     * Registers a customer with password "secret1" at the backend, as another device would,
     * verifying the phone with the one-time password sent if asked; returns the user record.
     */
    protected static JsonObject signUp(String email, boolean verify) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest("secret1".getBytes())));
        JsonObject user = json(backend("POST", "signup", "{\"key\":\"local-sc-key\",\"email\":\"" + email + "\",\"phone\":\""
                + String.format("9%09d", Math.floorMod(email.hashCode(), 1000000000)) + "\",\"password\":\"" + md5
                + "\",\"firstname\":\"Asha\",\"lastname\":\"Rao\"}")).getAsJsonObject("data");
        if (verify) {
            backend("POST", "verifyotp", "{\"key\":\"local-sc-key\",\"user_login\":\"" + email + "\",\"otp\":\""
                    + server.lastOtp(email) + "\"}");
        }
        return user;
    }

    /** The More tab's login row opens the login options. */
    protected static LoginOptionActivity openLoginOptions(MainMenuTypeThree home) {
        openTab(home, "More");
        click(home, "Login");
        return next(LoginOptionActivity.class);
    }

    protected static LoginActivity openLogin(LoginOptionActivity options) {
        click(options.findViewById(R.id.btn_login));
        return next(LoginActivity.class);
    }

    /** Logs the customer in as a user does: More tab, Login, the options' Login, email and password. */
    protected void logIn(MainMenuTypeThree home, String email) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginOptionActivity options = openLoginOptions(home);
        LoginActivity login = openLogin(options);
        type(login, R.id.editTxt_edit_username, email);
        type(login, R.id.editTxt_password, "secret1");
        click(login.findViewById(R.id.btn_login));
        returnResult(login, options);
        returnResult(options, home);
    }

    /** Sends a request to the service as the screens do, and returns the first reply on its code. */
    protected static Bundle send(BaseActivity from, int what, Bundle data) {
        Bundle[] reply = new Bundle[1];
        from.sendToService(what, data, new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                reply[0] = reply[0] == null && msg.what == what ? msg.getData() : reply[0];
            }
        }));
        waitUntil("the reply to " + what, () -> reply[0] != null);
        return reply[0];
    }

    /** Puts the product's variant into the cart, one at a time, with the request its details screen sends. */
    protected void addToCart(MainMenuTypeThree home, String productId, String variantId, int quantity) throws IOException {
        CartItem item = new CartItem();
        item.setProduct(new ProductParser(app).buildProduct(json(backend("GET", "product/" + productId, null)).getAsJsonObject("data"), false));
        item.setVariantId(variantId);
        item.setQuantity(1);
        Bundle data = new Bundle();
        data.putString("TAG", home.getString(R.string.add));
        data.putSerializable(home.getString(R.string.cart_item), item);
        for (int n = 0; n < quantity; n++) {
            send(home, 9, data);
        }
    }
}
