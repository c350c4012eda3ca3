/*
 * Tests the preview build's code screen. A click with no code gives a toast, an unknown code gives
 * "App not found!", and the store's code opens its home while the screen swaps in the store's logo
 * and background and hides the code field. Leaving the preview through the More tab must show the
 * code field again and clear the saved preview code.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import sc.android.shopclues.activities.PreviewMainActivity;

public class PreviewTest extends PreviewAndPushTestBase {

    @Test
    public void previewCodeOpensItsStoreWithItsSplashTheme() {
        PreviewMainActivity preview = Robolectric.buildActivity(PreviewMainActivity.class).setup().get();
        ImageView logo = preview.findViewById(R.id.review_main_imageView);
        // The placeholder is kept so the wait below can tell when the store's logo has replaced
        // it.
        Drawable placeholder = logo.getDrawable();
        preview.findViewById(R.id.review_main_button).performClick();
        assertTrue(ShadowToast.showedToast("Please Enter Store Name"));
        enterPreviewCode(preview, "NO-SUCH-STORE");
        waitUntil("the code to be refused", () -> ShadowToast.showedToast("App not found!"));
        enterPreviewCode(preview, "PREVIEW-1024");
        MainMenuTypeThree home = next(MainMenuTypeThree.class);
        waitUntil("the store's logo", () -> logo.getDrawable() != placeholder);
        assertTrue(logo.isShown());
        // A BitmapDrawable background shows that the store's splash image has been applied.
        assertTrue(preview.findViewById(R.id.review_main_background).getBackground() instanceof BitmapDrawable);
        assertEquals(View.GONE, preview.findViewById(R.id.review_main_editText).getVisibility());
        homeProduct(home, "Smartphone X");
    }

    @Test
    public void exitingThePreviewForgetsItsStoreAndAsksForACodeAgain() {
        PreviewMainActivity again = exitPreview(previewHome());
        assertEquals(View.VISIBLE, again.findViewById(R.id.review_main_editText).getVisibility());
        // With an empty default, the check passes whether the saved code was removed or blanked.
        assertEquals("", app.getSharedPreferences(app.getPackageName(), 0).getString("preview_activity_preview_code", ""));
    }
}
