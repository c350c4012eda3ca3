package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Before;
import org.robolectric.shadows.ShadowNetworkInfo;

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

/** Issue 8's tests start the app as a fresh install would: nothing stored, the network up. */
public abstract class Issue8Base extends AppTestBase {

    @Before
    @Override
    public void startBackendAndService() throws Exception {
        // The app's shared helpers keep the first context they are given, and with it an earlier
        // test's stored base URL, settings and network: dropped, as a new process would, and the
        // home title's flag back to its start value.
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
        super.startBackendAndService();
    }

    /** Connects or disconnects the network that the app checks. */
    protected void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
