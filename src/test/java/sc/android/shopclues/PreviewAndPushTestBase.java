package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.robolectric.Robolectric;

import sc.android.shopclues.activities.PreviewMainActivity;
import sc.android.shopclues.background.GCMIntentService;

/** Helpers for the preview and push tests: the preview build, and pushes delivered as GCM does. */
public abstract class PreviewAndPushTestBase extends AppTestBase {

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

    /** Starts the preview build (PreviewMainActivity its launcher), enters the store's preview code and waits for its home. */
    protected MainMenuTypeThree previewHome() {
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_INFO);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(app, PreviewMainActivity.class), launcher);
        PreviewMainActivity preview = Robolectric.buildActivity(PreviewMainActivity.class).setup().get();
        enterPreviewCode(preview, "PREVIEW-1024");
        MainMenuTypeThree home = next(MainMenuTypeThree.class);
        homeProduct(home, "Smartphone X");
        return home;
    }

    /** Exits the preview from the More tab and returns the preview screen it restarts at. */
    protected PreviewMainActivity exitPreview(MainMenuTypeThree home) {
        openTab(home, "More");
        click(home, "Exit Preview");
        confirmDialog("Are you sure you wish to logout?");
        return next(PreviewMainActivity.class);
    }
}
