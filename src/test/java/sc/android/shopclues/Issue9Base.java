package sc.android.shopclues;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import org.robolectric.Robolectric;

/** Helpers for the catalog, search, filter and sort tests (issue 9). */
public abstract class Issue9Base extends AppTestBase {

    /** Taps the shown text: the nearest view holding it that takes clicks, or its list row. */
    protected static void click(Activity activity, String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    protected static void click(View root, String text) {
        waitUntil("\"" + text + "\" to be shown", () -> findText(root, text) != null);
        clickView(findText(root, text));
    }

    /** Taps the view, or the nearest ancestor that takes clicks, or the list row it lies in. */
    protected static void clickView(View view) {
        while (!view.hasOnClickListeners()) {
            ViewParent parent = view.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            view = (View) parent;
        }
        view.performClick();
    }

    /** Starts the screen the given one started, from its intent as the system hands it over. */
    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        final Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName() + " to be started", () -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            while (intent != null && !expected.getName().equals(intent.getComponent().getClassName())) {
                intent = shadowOf(from).getNextStartedActivity();
            }
            started[0] = intent;
            return intent != null;
        });
        return Robolectric.buildActivity(expected, parcelled(started[0])).setup().get();
    }

    /** Hands the result of a finished screen back to the screen that started it for a result. */
    protected static void returnResult(Activity caller, Activity finished) {
        waitUntil(finished.getClass().getSimpleName() + " to finish", finished::isFinishing);
        Intent data = shadowOf(finished).getResultIntent();
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                data == null ? null : parcelled(data));
    }

    /** The intent as another process receives it: its extras are copies, not shared objects. */
    protected static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
