package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;

import com.google.android.gms.common.GooglePlayServicesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.util.AppFunctions;
import sc.android.shopclues.activities.HandleNotificationActivity;
import sc.android.shopclues.activities.SplashActivity;

public class PushTest extends Issue15TestBase {

    @Test
    public void startRegistersThisDeviceForPushesOnTheBackend() throws Exception {
        givePlayServices(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AppFunctions functions = AppFunctions.getInstance(app);
        // Registration runs off the main thread; the config reply waits on it until it is saved,
        // as when the device registers before the network answers (else the next launch sends it).
        for (long end = System.currentTimeMillis() + 20000; functions.getRegistrationId().isEmpty(); Thread.sleep(20)) {
            assertTrue("timed out waiting for the registration id", System.currentTimeMillis() < end);
        }
        next(splash, MainMenuTypeThree.class);
        waitUntil("the device to be registered", functions::isTokenSent);
        assertEquals(functions.getRegistrationId(), server.deviceToken(functions.getMacId()));
    }

    @Test
    public void outdatedPlayServicesAskForAnUpdateAndNothingIsRegistered() throws Exception {
        givePlayServices(GooglePlayServicesUtil.GOOGLE_PLAY_SERVICES_VERSION_CODE - 1000000);
        launchToHome();
        assertTrue(ShadowToast.showedToast("Please update your Google Play services."));
        assertEquals("", AppFunctions.getInstance(app).getRegistrationId());
    }

    @Test
    public void pushesAreShownEachWithTheCallAndShareActionsTheyCarry() throws Exception {
        launchToHome();
        push("title", "Sale", "message", "Half price today", "call", "+911100000000", "share", "Half price at the store");
        push("message", "New arrivals");
        Notification first = notification("Half price today"), second = notification("New arrivals");
        assertEquals("Sale\nHalf price today", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("CALL", first.actions[0].title);
        assertEquals("SHARE", first.actions[1].title);
        assertEquals("New arrivals", second.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(second.actions);
    }

    @Test
    public void callAndShareActionsDialAndShare() throws Exception {
        launchToHome();
        push("message", "Call us", "call", "+911100000000", "share", "Half price at the store");
        Notification shown = notification("Call us");
        shown.actions[1].actionIntent.send();
        Intent share = started(Intent.ACTION_SEND);
        assertEquals("Half price at the store", share.getStringExtra(Intent.EXTRA_TEXT));

        // Without the call permission the app's settings open, so the user can grant it.
        shown.actions[0].actionIntent.send();
        assertEquals("package:" + app.getPackageName(), started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).getDataString());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        shown.actions[0].actionIntent.send();
        assertEquals("tel:+911100000000", started(Intent.ACTION_CALL).getDataString());
    }

    @Test
    public void openingAPushShowsTheTabOfItsFeature() throws Exception {
        launchToHome();
        push("message", "Browse the new categories", "app_feature_id", "2");
        notification("Browse the new categories").contentIntent.send();
        HandleNotificationActivity opener = Robolectric.buildActivity(HandleNotificationActivity.class,
                started(HandleNotificationActivity.class.getName())).setup().get();
        MainMenuTypeThree reopened = next(opener, MainMenuTypeThree.class);
        ViewPager tabs = reopened.findViewById(R.id.mainViewpager);
        waitUntil("the Categories tab", () -> tabs.getCurrentItem() == 1);
        waitForText(reopened, "Clothing");
    }

    @Test
    public void aPushForNoFeatureLeavesTheUserWhereTheyAreOrStartsTheApp() throws Exception {
        MainMenuTypeThree home = launchToHome();
        push("message", "Hello", "app_feature_id", "99");
        notification("Hello").contentIntent.send();
        assertTrue(Robolectric.buildActivity(HandleNotificationActivity.class,
                started(HandleNotificationActivity.class.getName())).setup().get().isFinishing());
        home.onBackPressed();
        push("message", "Hello again", "app_feature_id", "99");
        notification("Hello again").contentIntent.send();
        Robolectric.buildActivity(HandleNotificationActivity.class, started(HandleNotificationActivity.class.getName())).setup();
        started(SplashActivity.class.getName());
    }
}
