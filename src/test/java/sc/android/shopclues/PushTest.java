/*
 * Drives push notifications end to end in Robolectric, using launch, push, wait and backend-server
 * helpers from the base class. When Play services is current, registration stores a token that the
 * backend then holds. When it is outdated, an update toast appears and nothing is registered.
 * Received pushes become notifications whose call and share actions dial, share, track and log.
 * Tapping a push routes through HandleNotificationActivity to a home tab, or ends there, depending
 * on its feature id. givePlayServices must run before the splash starts, so the availability check
 * sees the fake packages.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.internal.ICertData;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.util.AppFunctions;
import sc.android.shopclues.activities.HandleNotificationActivity;
import sc.android.shopclues.activities.SplashActivity;

public class PushTest extends PreviewAndPushTestBase {

    /**
     * Installs Play services and the Play Store, signed with the certificate that the served
     * play-services-base 15.0.1 checks them against; at its own version its check answers SUCCESS.
     */
    private void givePlayServices(int version) throws Exception {
        // Reads, by reflection, the first element of a static array held by the Play services
        // library, so the fake packages carry exactly the certificate that library compares
        // against.
        Field known = Class.forName("com.google.android.gms.common.zzd").getDeclaredField("zzbg");
        known.setAccessible(true);
        ICertData cert = (ICertData) ((Object[]) known.get(null))[0];
        // The wrapped object unwraps to the raw certificate bytes, which become the package
        // signature.
        Signature signature = new Signature((byte[]) ObjectWrapper.unwrap(cert.getBytesWrapped()));
        // The same signature and version go on both packages, so checking either one finds a
        // matching certificate.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // The caller picks the version: equal to the library's own code it passes, and one
            // million lower it is below the required code.
            info.versionCode = version;
            info.signatures = new Signature[] {signature};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            // Registering through the shadow package manager makes these packages visible to
            // getPackageInfo lookups for the rest of the test.
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void startRegistersThisDeviceForPushesOnTheBackend() throws Exception {
        // Installed at exactly the library's version code, the availability check succeeds and
        // registration may start.
        givePlayServices(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppFunctions functions = AppFunctions.getInstance(app);
        // Registration runs off the main thread; the config reply waits on it until it is saved,
        // as when the device registers before the network answers (else the next launch sends it).
        for (long end = System.currentTimeMillis() + 20000; functions.getRegistrationId().isEmpty(); Thread.sleep(20)) {
            // Polls every 20 ms and fails once 20 seconds pass without a stored registration id.
            assertTrue("timed out waiting for the registration id", System.currentTimeMillis() < end);
        }
        next(MainMenuTypeThree.class);
        // The token is sent only after the home opens, so the test waits for the sent flag before
        // asking the server.
        waitUntil("the device to be registered", functions::isTokenSent);
        // The server files the token under the device's MAC id; equality shows the id stored on
        // the device reached the backend unchanged.
        assertEquals(functions.getRegistrationId(), server.deviceToken(functions.getMacId()));
    }

    @Test
    public void outdatedPlayServicesAskForAnUpdateAndNothingIsRegistered() throws Exception {
        // Lowering the version by one million puts it under the library's required code, so the
        // check reports an update is needed.
        givePlayServices(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE - 1000000);
        launchToHome();
        assertTrue(ShadowToast.showedToast("Please update your Google Play services."));
        // An empty string, not null, is what an unregistered device reports.
        assertEquals("", AppFunctions.getInstance(app).getRegistrationId());
    }

    @Test
    public void pushesAreShownWithTheCallAndShareActionsTheyCarryWhichDialAndShare() throws Exception {
        // The analytics hit list is taken before launch and read later, so it must be the live
        // list the tracker keeps appending to.
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).getHits();
        launchToHome();
        // Arguments alternate key and value; this push sets title, message, a phone number and
        // share text.
        push("title", "Sale", "message", "Half price today", "call", "+911100000000", "share", "Half price at the store");
        push("message", "New arrivals");
        Notification first = notification("Half price today"), second = notification("New arrivals");
        // With a title present, the notification text is the title, a newline, then the message;
        // the second push has only its message.
        assertEquals("Sale\nHalf price today", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("CALL", first.actions[0].title);
        assertEquals("SHARE", first.actions[1].title);
        assertEquals("New arrivals", second.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A push without call or share keys gets no action array at all, not an empty one.
        assertNull(second.actions);

        // Share is tracked as an analytics event and logged with the backend.
        int logged = server.clicks().size();
        // Cleared so that the later check sees only hits fired by the share action.
        hits.clear();
        first.actions[1].actionIntent.send();
        assertEquals("Half price at the store", started(Intent.ACTION_SEND).getStringExtra(Intent.EXTRA_TEXT));
        // Skipping the clicks already logged means only a click recorded after the share tap can
        // satisfy the wait.
        waitUntil("the share click to be logged", () -> server.clicks().stream().skip(logged).anyMatch(c ->
                c.get("action").getAsString().equals("Share Click") && c.get("page").getAsString().equals("notification")));
        // The keys are Measurement Protocol parameters: hit type, event action, event label and
        // tracking id.
        assertTrue(hits.stream().anyMatch(h -> "event".equals(h.get("&t")) && "Share Click".equals(h.get("&ea"))
                && "Push Notification".equals(h.get("&el")) && "UA-LOCAL-1".equals(h.get("&tid"))));

        // Without the call permission the app's settings open, so the user can grant it.
        first.actions[0].actionIntent.send();
        // Without CALL_PHONE the call action opens this app's details page, addressed by a
        // package: URI.
        assertEquals("package:" + app.getPackageName(), started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        // The same pending intent sent again after the grant now dials the number from the push
        // directly.
        first.actions[0].actionIntent.send();
        assertEquals("tel:+911100000000", started(Intent.ACTION_CALL).getDataString());
    }

    @Test
    public void openingAPushShowsTheTabOfItsFeature() throws Exception {
        launchToHome();
        // Feature id 2 names a home tab; the wait below shows it is the Categories tab at index 1.
        push("message", "Browse the new categories", "app_feature_id", "2");
        notification("Browse the new categories").contentIntent.send();
        // The tap opens HandleNotificationActivity first, which then starts the home screen again.
        next(HandleNotificationActivity.class);
        MainMenuTypeThree reopened = next(MainMenuTypeThree.class);
        ViewPager tabs = reopened.findViewById(R.id.mainViewpager);
        waitUntil("the Categories tab", () -> tabs.getCurrentItem() == 1);
        // The Categories tab counts as shown only once its content, such as "Clothing", has
        // loaded.
        waitForText(reopened, "Clothing");
    }

    @Test
    public void aPushForNoFeatureLeavesTheUserWhereTheyAreOrStartsTheApp() throws Exception {
        MainMenuTypeThree home = launchToHome();
        // Feature id 99 maps to no tab.
        push("message", "Hello", "app_feature_id", "99");
        notification("Hello").contentIntent.send();
        // With the home screen still running, the handler finishes itself and leaves the user
        // where they were.
        assertTrue(next(HandleNotificationActivity.class).isFinishing());
        // Back on the first home tab finishes the home screen, so the next tap finds the app not
        // running.
        home.onBackPressed();
        push("message", "Hello again", "app_feature_id", "99");
        notification("Hello again").contentIntent.send();
        next(HandleNotificationActivity.class);
        // With no home running, the same kind of push starts the app from its splash screen.
        started(SplashActivity.class.getName());
    }
}
