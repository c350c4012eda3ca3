package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.StoreServer;
import ecommerce.privaza.shopclues.common.RequestHandler;
import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.handlers.ClientAuthorizer;
import ecommerce.privaza.shopclues.handlers.TokenManager;
import ecommerce.privaza.shopclues.handlers.UserAuthorizer;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.SessionStore;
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
        // The app's shared helpers keep the first context they are given, and with it an earlier
        // test's stored base URL, settings, login and network: dropped, as a new process would.
        for (Class<?> type : new Class<?>[] {AppHelper.class, AppFunctions.class, SessionStore.class, Utility.class,
                CrashReportConfig.class, HttpRequester.class, ClientAuthorizer.class, UserAuthorizer.class, TokenManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() == type && Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        RequestHandler.shoulidCallTopSellingProduct = true;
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

    /** Waits for the screen that the given one starts, and starts it. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName() + " to be started", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Starts the app at its launcher and follows it to the tabbed home. */
    protected MainMenuTypeThree launchToHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return next(splash, MainMenuTypeThree.class);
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
    protected static TextView waitForText(Activity activity, String text) {
        View root = activity.getWindow().getDecorView();
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> findText(root, text) != null);
        return findText(root, text);
    }
}
