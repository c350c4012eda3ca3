/*
 * Tests product details against the test server's catalogue. It covers prices and discount,
 * variant choice limited to existing combinations, stock, the cart and wishlist buttons, sharing,
 * gallery paging and zoom, the size chart, the delivery dialog, retry after a failed fetch, the
 * favourites list on the Profile tab and a signed-in user's cart. open clicks a home product and
 * then waits, through loaded, until the title shows. inCart and favourite read the local
 * SessionStore, while the last test queries the server's cart through backend. The gesture helpers
 * build MotionEvents at fixed coordinates and read the image's matrix to check zoom and pan.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.ProductDetailsActivity;
import sc.android.shopclues.activities.ProductFullScreenActivity;
import sc.android.shopclues.activities.WebViewTitleActivity;

/** Product details, its gallery, size chart and delivery dialog, and the favourites. */
public class ProductDetailsTest extends AppTestBase {

    /** Scrolls the home list until the product shows, opens it and waits for its details. */
    static ProductDetailsActivity open(MainMenuTypeThree home, String title) {
        // Finds the product by scrolling the home list, clicks it, and waits on the new details
        // screen until its title matches.
        click(homeProduct(home, title));
        return loaded(next(ProductDetailsActivity.class), title);
    }

    static ProductDetailsActivity loaded(ProductDetailsActivity details, String title) {
        // The title is polled instead of asserted once, because the details are filled in after
        // the screen is created.
        waitUntil("details of " + title, () -> title.equals(text(details, R.id.txt_product_title)));
        return details;
    }

    static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static int selected(Activity activity) {
        // Chosen options get this text colour, so tests compare getCurrentTextColor against it to
        // tell which variant is selected.
        return activity.getResources().getColor(R.color.title_background_color);
    }

    boolean inCart(String variantId) {
        // Matches the session's cart by variant id, such as "107-BLK" for the phone's first
        // variant; this is the local cart, not the server's.
        for (CartItem item : SessionStore.getInstance(app).getCartItems()) {
            if (item.getVariantId().equals(variantId)) {
                return true;
            }
        }
        return false;
    }

    boolean favourite(String productId) {
        // Matches each recent item of the session store by its product id, which is how the
        // wishlist and favourites tests check membership.
        for (WishListItem item : SessionStore.getInstance(app).getRecentItems()) {
            if (item.getProduct().getId().equals(productId)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void viewAProductAndChooseAVariant() {
        ProductDetailsActivity details = open(launchToHome(), "Smartphone X");
        waitForText(details, "Rs. 14999.0");
        waitForText(details, "Rs. 17999.0");
        // The discount is (17999 − 14999) / 17999 = 3000 / 17999 ≈ 0.16668, shown with two
        // decimals as 16.67%.
        waitForText(details, "16.67% off");
        // The description's HTML, whose added style holds a percent sign, reaches the page whole.
        assertTrue(shadowOf((WebView) details.findViewById(R.id.txt_description_value)).getLastLoadDataWithBaseURL().data
                .startsWith("Six inch screen, dual camera, long battery life.<style>table{width:100%!important;}"));
        waitForText(details, "Select Color");
        // The phone has no size chart row, unlike the shirt in sizeChartOpensItsWebPage.
        assertNull(findText(details.getWindow().getDecorView(), "Size chart"));
        // The first variant is chosen when the screen opens.
        assertEquals(selected(details), waitForText(details, "Black").getCurrentTextColor());
        // Choosing White moves the selected colour off Black, so exactly one option carries the
        // selected colour.
        click(details, "White");
        assertEquals(selected(details), waitForText(details, "White").getCurrentTextColor());
        assertNotEquals(selected(details), waitForText(details, "Black").getCurrentTextColor());
        details.findViewById(R.id.btn_add_to_cart).performClick();
        // The confirmation dialog lists the chosen options, which shows the choice reached it.
        waitForText(dialog(), "Color : White");
    }

    @Test
    public void optionsOfferOnlyExistingVariantsMustAllBeChosenAndNeedStock() {
        MainMenuTypeThree home = launchToHome();
        ProductDetailsActivity details = open(home, "Summer Dress");
        // Size S comes only in red.
        waitForText(details, "Select Size");
        waitForText(details, "Red");
        assertNull(findText(details.getWindow().getDecorView(), "Yellow"));
        // Choosing M offers both colours and clears the colour.
        click(details, "M");
        waitForText(details, "Yellow");
        assertNotEquals(selected(details), waitForText(details, "Red").getCurrentTextColor());
        // With a colour still unchosen, adding shows a toast and opens no dialog.
        details.findViewById(R.id.btn_add_to_cart).performClick();
        assertEquals("Please Select Color", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        click(details, "Yellow");
        details.findViewById(R.id.btn_add_to_cart).performClick();
        waitForText(dialog(), "Size : M");
        waitForText(dialog(), "Color : Yellow");
        click(dialog(), "Confirm");
        // The cart is matched by the variant id of the yellow dress in size M.
        waitUntil("the yellow dress in M in the cart", () -> inCart("104-M-YEL"));
        // Closes the dress's screen before the pan is opened from the same home.
        details.finish();

        // A product with no stock can't be added.
        ProductDetailsActivity pan = open(home, "Nonstick Pan");
        // With no stock, the button's label changes and the button is disabled.
        assertEquals("Out of Stock", text(pan, R.id.btn_add_to_cart));
        assertFalse(pan.findViewById(R.id.btn_add_to_cart).isEnabled());
    }

    @Test
    public void addToCartThenGoToCart() {
        ProductDetailsActivity details = open(launchToHome(), "Smartphone X");
        details.findViewById(R.id.btn_add_to_cart).performClick();
        click(dialog(), "Confirm");
        // After Confirm the button's label turns to "Go to Cart", and its next click opens the
        // cart instead of the dialog.
        waitUntil("Go to Cart", () -> text(details, R.id.btn_add_to_cart).equals("Go to Cart"));
        assertTrue(inCart("107-BLK"));
        details.findViewById(R.id.btn_add_to_cart).performClick();
        // The cart opens in the container (container 2).
        MainActivityContainer container = next(MainActivityContainer.class);
        // feature_details is JSON text, and only the container_id substring is checked.
        assertTrue(container.getIntent().getStringExtra("feature_details").contains("\"container_id\":\"2\""));
    }

    @Test
    public void wishlistToggle() {
        ProductDetailsActivity details = open(launchToHome(), "Smartphone X");
        ImageView mark = details.findViewById(R.id.imageview_wish_icon);
        assertFalse(marked(mark));
        details.findViewById(R.id.img_wishlist).performClick();
        waitUntil("wishlist mark", () -> marked(mark));
        assertEquals("Added to wishlist", ShadowToast.getTextOfLatestToast());
        assertTrue(favourite("107"));
        // Removal goes through the bottom wishlist button while adding used the top one; both
        // toggle the same mark.
        details.findViewById(R.id.img_bottom_wishlist).performClick();
        waitUntil("wishlist mark gone", () -> !marked(mark));
        assertEquals("Removed from wishlist", ShadowToast.getTextOfLatestToast());
        assertFalse(favourite("107"));
    }

    static boolean marked(ImageView mark) {
        // A mark counts as set when its bitmap is non-null; the cast fails if the drawable is not
        // a BitmapDrawable.
        return ((android.graphics.drawable.BitmapDrawable) mark.getDrawable()).getBitmap() != null;
    }

    @Test
    public void shareAProduct() {
        ProductDetailsActivity details = open(launchToHome(), "Smartphone X");
        details.findViewById(R.id.img_share).performClick();
        String text = shared();
        assertTrue(text, text.contains("I think you will like the Smartphone X."));
        // The shared link must end with the product's path, here for id 107.
        assertTrue(text, text.endsWith("/product/107"));
    }

    @Test
    public void fullScreenGalleryPagesAndZooms() {
        ProductDetailsActivity details = open(launchToHome(), "Smartphone X");
        ViewPager images = details.findViewById(R.id.viewpager_product_images);
        // The pager is polled until pages for both images exist.
        waitUntil("product images", () -> images.getChildCount() == 2);
        images.getChildAt(0).findViewById(R.id.pager_item_imageView).performClick();
        ProductFullScreenActivity gallery = next(ProductFullScreenActivity.class);
        ViewPager pager = gallery.findViewById(R.id.product_fullscreen_pager);
        View left = gallery.findViewById(R.id.product_fullscreen_pager_left_arrow);
        View right = gallery.findViewById(R.id.product_fullscreen_pager_right_arrow);
        assertEquals(2, pager.getAdapter().getCount());
        // At the last of the two images the right arrow hides, and at the first the left arrow
        // hides.
        right.performClick();
        waitUntil("second image", () -> pager.getCurrentItem() == 1);
        assertEquals(View.GONE, right.getVisibility());
        left.performClick();
        waitUntil("first image", () -> pager.getCurrentItem() == 0);
        assertEquals(View.GONE, left.getVisibility());

        // The first page's first child is taken as the zoomable image.
        ImageView image = (ImageView) ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0);
        waitUntil("image loaded", () -> image.getDrawable() != null);
        // The scale after fitting is the baseline that the zoom checks multiply.
        float fitted = scale(image);
        // A double tap zooms to three times, a drag then pans, a second double tap zooms out.
        tap(image, 160, 235);
        tap(image, 160, 235);
        assertEquals(3 * fitted, scale(image), 0.01f);
        float x = translateX(image);
        touch(image, MotionEvent.ACTION_DOWN, 160, 235);
        touch(image, MotionEvent.ACTION_MOVE, 200, 235);
        touch(image, MotionEvent.ACTION_UP, 200, 235);
        // The drag moves 200 − 160 = 40 pixels along x, so the translation must grow by exactly
        // 40.
        assertEquals(x + 40, translateX(image), 0.01f);
        tap(image, 160, 235);
        tap(image, 160, 235);
        assertEquals(fitted, scale(image), 0.01f);
        // Two fingers moving apart zoom in.
        pinch(image, MotionEvent.ACTION_DOWN, 100);
        pinch(image, MotionEvent.ACTION_POINTER_DOWN, 100);
        pinch(image, MotionEvent.ACTION_MOVE, 130);
        pinch(image, MotionEvent.ACTION_MOVE, 160);
        // Each finger sits at 160 ± spread/2, so they start 100 apart (110 and 210) and end 160
        // apart (80 and 240), a ratio of 160 / 100 = 1.6.
        assertEquals(1.6f * fitted, scale(image), 0.01f);
    }

    static float value(ImageView image, int index) {
        // Copies all nine matrix entries and returns one, picked by a Matrix index constant.
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[index];
    }

    static float scale(ImageView image) {
        return value(image, Matrix.MSCALE_X);
    }

    static float translateX(ImageView image) {
        return value(image, Matrix.MTRANS_X);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are the same, the single pointer has no meta state, and the
        // event goes straight to the view.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * A down followed at once by an up at the same point, which the tests send twice for a double
     * tap.
     */
    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    /** Two fingers on a horizontal line through the view's centre, spread apart. */
    static void pinch(View view, int action, float spread) {
        // ACTION_DOWN carries only the first finger; every later action carries both.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = 160 + (i == 0 ? -spread : spread) / 2;
            at[i].y = 235;
        }
        // For ACTION_POINTER_DOWN, pointer index 1 is packed into the action's index bits (5 | 1
        // << 8 = 0x105), so the second finger is the one going down; other actions pass unchanged.
        int masked = action == MotionEvent.ACTION_POINTER_DOWN ? action | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT) : action;
        long now = SystemClock.uptimeMillis();
        // After the pointers come meta state 0, button state 0, x and y precision 1, and device,
        // edge flags, source and flags all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, masked, count, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void sizeChartOpensItsWebPage() {
        ProductDetailsActivity details = open(launchToHome(), "Oxford Shirt");
        click(details, "Size chart");
        WebViewTitleActivity page = next(WebViewTitleActivity.class);
        assertEquals("Oxford Shirt", text(page, R.id.webview_title_name_tv));
        WebView web = page.findViewById(R.id.webview_webview);
        String url = shadowOf(web).getLastLoadedUrl();
        // The size chart URL is the server's base URL plus the size-chart path for product 101.
        assertEquals(server.baseUrl() + "size-chart?product_id=101", url);
        // Robolectric's WebView loads no pages, so onPageFinished is called by hand, and it must
        // hide the progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, page.findViewById(R.id.webview_progressBar).getVisibility());
    }

    @Test
    public void deliveryCheckDialog() {
        ProductDetailsActivity details = open(launchToHome(), "Smartphone X");
        details.findViewById(R.id.img_option_for).performClick();
        waitForText(dialog(), "Delivery");
        waitForText(dialog(), "Please check the delivery options for your pincode");
        // The pincode field is the alert dialog's custom view, and it must take numbers only.
        EditText pincode = (EditText) shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(InputType.TYPE_CLASS_NUMBER, pincode.getInputType());
        click(dialog(), "Save");
        // Save closes the dialog even with an empty pincode.
        waitUntil("dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aProductThatCantBeFetchedOffersRetry() {
        MainMenuTypeThree home = launchToHome();
        // A product the store no longer sells, opened by id and title as a banner opens it, can't be fetched.
        ProductInfo product = new ProductInfo();
        product.setId("108");
        product.setTitle("Basic Phone");
        ProductDetailsActivity retired = Robolectric.buildActivity(ProductDetailsActivity.class,
                new Intent(home, ProductDetailsActivity.class).putExtra("TAG", product).putExtra("ID", 0)).setup().get();
        waitUntil("fetch failure", () -> ShadowDialog.getLatestDialog() != null);
        Dialog failed = ShadowDialog.getLatestDialog();
        waitForText(dialog(), "Could not load the products. Please try again.");
        click(dialog(), "Try Again");
        // Try Again must raise a fresh failure dialog, and comparing it with the first one shows
        // that a second fetch failed.
        waitUntil("fetch failure again", () -> ShadowDialog.getLatestDialog() != failed);
        click(dialog(), "Close");
        // Close finishes the details screen, which is polled through isFinishing.
        waitUntil("details closed", retired::isFinishing);
    }

    @Test
    public void favouritesOpenAddToCartShareAndRemove() {
        MainMenuTypeThree home = launchToHome();
        open(home, "Smartphone X").findViewById(R.id.img_wishlist).performClick();
        open(home, "Oxford Shirt").findViewById(R.id.img_wishlist).performClick();
        // Both wishlist clicks complete asynchronously, so the wait holds until the session has
        // both ids.
        waitUntil("two favourites", () -> favourite("107") && favourite("101"));
        openTab(home, "Profile");
        RecyclerView list = home.findViewById(R.id.recyclelist_layout_favorite);
        View phone = row(list, "Smartphone X");
        View shirt = row(list, "Oxford Shirt");

        phone.findViewById(R.id.layout_favorite_item).performClick();
        loaded(next(ProductDetailsActivity.class), "Smartphone X");
        phone.findViewById(R.id.imageview_share_icon).performClick();
        assertTrue(shared().contains("Smartphone X"));

        // Added to the cart, a favourite leaves the list.
        shirt.findViewById(R.id.btn_add_to_cart).performClick();
        // The shirt's row leaves the list once it is in the cart, which then holds its "101-S"
        // variant.
        waitUntil("the shirt out of the favourites", () -> findText(list, "Oxford Shirt") == null);
        assertTrue(inCart("101-S"));

        row(list, "Smartphone X").findViewById(R.id.imgView_remove_product).performClick();
        waitForText(dialog(), "Remove this item from favourites?");
        // Cancel keeps the item, and the row is looked up again by title before the removal that
        // Yes confirms.
        click(dialog(), "Cancel");
        row(list, "Smartphone X").findViewById(R.id.imgView_remove_product).performClick();
        click(dialog(), "Yes");
        waitUntil("the phone out of the favourites", () -> !favourite("107") && findText(list, "Smartphone X") == null);
        assertEquals("Item removed from favourites", ShadowToast.getTextOfLatestToast());

        // The account part of the tab is offered too (code 15).
        click(home, "My account");
        waitForText(home, "My orders");
    }

    @Test
    public void aSignedInUsersChoiceGoesToTheStoresCart() throws Exception {
        // signUp returns JSON, and its user_id is used below to query the server's cart for this
        // user.
        String user = signUp("pdp.buyer@example.com", true).get("user_id").getAsString();
        MainMenuTypeThree home = launchToHome();
        logIn(home, "pdp.buyer@example.com");
        ProductDetailsActivity details = open(home, "Slim Jeans");
        click(details, "W32");
        details.findViewById(R.id.btn_add_to_cart).performClick();
        click(dialog(), "Confirm");
        waitUntil("Go to Cart", () -> text(details, R.id.btn_add_to_cart).equals("Go to Cart"));
        // The server's cart must hold the jeans' W32 variant, which shows that a signed-in choice
        // goes to the store's cart and not only to the session.
        assertTrue(backend("GET", "cart?user_id=" + user, null).contains("\"combination_hash\":\"103-W32\""));
    }
}
