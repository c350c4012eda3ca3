package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.android.gms.common.internal.ICertData;
import com.google.android.gms.dynamic.ObjectWrapper;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.handlers.ClientAuthorizer;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.activities.PreviewMainActivity;
import sc.android.shopclues.background.GCMIntentService;
import sc.android.shopclues.support.AppHelper;
import sc.android.shopclues.view.SlidingTabLayout;

/** Helpers for issue 15's tests: Play services on the device, and pushes delivered as GCM does. */
public abstract class Issue15TestBase extends AppTestBase {

    private Thread.UncaughtExceptionHandler crashHandler;

    /**
     * The app's singletons keep the first context they get, and the crash handler a screen installs
     * stays for the process: each test here starts and ends without them, so that what it clears
     * (exiting the preview clears the stored config) stays within the test.
     */
    @Rule
    public final ExternalResource freshProcess = new ExternalResource() {
        @Override
        protected void before() throws Exception {
            forgetAppState();
            crashHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(null);
        }

        @Override
        protected void after() {
            try {
                forgetAppState();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        }
    };

    private static void forgetAppState() throws Exception {
        Object[][] fields = {{AppFunctions.class, "instance"}, {AppHelper.class, "instance"},
                {Utility.class, "utility"}, {SessionStore.class, "instance"},
                {ClientAuthorizer.class, "instance"}, {ClientAuthorizer.class, "pending"}};
        for (Object[] f : fields) {
            Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? false : null);
        }
        MainMenuTypeThree.hasMenuPosition = false;
    }

    /**
     * Installs Play services and the Play Store, signed with the certificate that the served
     * play-services-base 15.0.1 checks them against; at its own version its check answers SUCCESS.
     */
    protected void givePlayServices(int version) throws Exception {
        Field known = Class.forName("com.google.android.gms.common.zzd").getDeclaredField("zzbg");
        known.setAccessible(true);
        ICertData cert = (ICertData) ((Object[]) known.get(null))[0];
        Signature signature = new Signature((byte[]) ObjectWrapper.unwrap(cert.getBytesWrapped()));
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.versionCode = version;
            info.signatures = new Signature[] {signature};
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            info.applicationInfo.enabled = true;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    /** Makes PreviewMainActivity the launcher, as it is in the preview build. */
    protected void launchAsPreviewBuild() {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_INFO);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(app, PreviewMainActivity.class), launcher);
    }

    /** Enters the code on the preview screen, once it knows the base URL, as a user would. */
    protected void enterPreviewCode(PreviewMainActivity preview, String code) {
        waitUntil("the base URL", () -> !app.getSharedPreferences("BaseUrlPreference", 0).getString("base_url", "").isEmpty());
        EditText field = preview.findViewById(R.id.review_main_editText);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    /** Delivers a push as GCM does: its RECEIVE broadcast, then the intent service that starts. */
    protected void push(String... extras) {
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            push.putExtra(extras[i], extras[i + 1]);
        }
        app.sendOrderedBroadcast(push, null);
        Intent[] started = new Intent[1];
        waitUntil("GCMIntentService to be started", () -> {
            Intent intent = shadowOf(app).getNextStartedService();
            while (intent != null && !GCMIntentService.class.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(app).getNextStartedService();
            }
            return (started[0] = intent) != null;
        });
        Robolectric.buildIntentService(GCMIntentService.class, started[0]).create().startCommand(0, 1);
    }

    /** The next started activity with this action or component class. */
    protected Intent started(String actionOrClass) {
        Intent[] found = new Intent[1];
        waitUntil(actionOrClass + " to be started", () -> {
            for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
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

    /** The shown notification whose text holds the given text. */
    protected Notification notification(String text) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        Notification[] found = new Notification[1];
        waitUntil("a notification saying " + text, () -> {
            for (Notification n : shadowOf(manager).getAllNotifications()) {
                if (n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(text)) {
                    found[0] = n;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Starts the preview build, enters the store's preview code and waits for its home. */
    protected MainMenuTypeThree previewHome() {
        launchAsPreviewBuild();
        PreviewMainActivity preview = Robolectric.buildActivity(PreviewMainActivity.class).setup().get();
        enterPreviewCode(preview, "PREVIEW-1024");
        MainMenuTypeThree home = next(preview, MainMenuTypeThree.class);
        homeProduct(home, "Smartphone X");
        return home;
    }

    /** Exits the preview from the More tab and returns the preview screen it restarts at. */
    protected PreviewMainActivity exitPreview(MainMenuTypeThree home) {
        ((SlidingTabLayout) home.findViewById(R.id.sliding_tabs)).getTabStripView().getChildAt(4).performClick();
        ((View) waitForText(home, "Exit Preview").getParent()).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return Robolectric.buildActivity(PreviewMainActivity.class, started(PreviewMainActivity.class.getName())).setup().get();
    }
}
