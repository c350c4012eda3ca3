/*
 * Tests the app's start and its tabbed home screen against the fake backend. Splash cases cover
 * config and token, an expired subscription, a forced update, offline retry and a failed base URL
 * lookup. Home cases cover tab back history, the feed's order and paging, banner and collection
 * targets, and a tile's wishlist and share icons. Tests that change a server store value or the
 * config.url property put it back, on the finally path for store values, so later tests start from
 * the defaults.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ecommerce.privaza.shopclues.database.DatabaseHelper;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.WishListItem;
import sc.android.shopclues.activities.MainActivityContainer;
import sc.android.shopclues.activities.ProductActivity;
import sc.android.shopclues.activities.ProductDetailsActivity;
import sc.android.shopclues.activities.SplashActivity;
import sc.android.shopclues.cart.HomeFragment;
import sc.android.shopclues.view.SlidingTabLayout;

/** Start with config and token, retries, the tabbed home, its feed and its tiles. */
public class StartHomeTest extends AppTestBase {

    /**
     * String.valueOf turns a toolbar with no title into the text "null", so a missing title fails
     * the equality checks instead of throwing.
     */
    static String title(android.app.Activity activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    /** The image of the banner page at the given position, which its click listener reads from its tag. */
    static View banner(ViewPager banners, int position) {
        // The position is boxed to an Integer tag and matched by equals, so page 0's image is the
        // view tagged 0.
        return banners.findViewWithTag(position);
    }

    /**
     * Copies titles in feed order, headers included, so tests can compare slices of the feed by
     * position.
     */
    static List<String> titles(HomeFragment feed) {
        List<String> titles = new ArrayList<>();
        for (ProductInfo product : feed.products) {
            titles.add(product.getTitle());
        }
        return titles;
    }

    @Test
    public void startAppliesTheConfigAndTokenAndOpensTheTabbedHome() {
        // launchToHome returns only once the home screen is reached, so every assertion below runs
        // on a finished start.
        MainMenuTypeThree home = launchToHome();
        // The store's products only come with a valid client token.
        homeProduct(home, "Smartphone X");
        SlidingTabLayout tabs = (SlidingTabLayout) home.findViewById(R.id.sliding_tabs);
        // Five tab views sit in the strip; the cart count test reads the one at index 3.
        assertEquals(5, tabs.getTabStripView().getChildCount());
        assertTrue(findText(tabs, "Profile") != null && findText(tabs, "More") != null);
        assertEquals("Home", title(home));
    }

    @Test
    public void aLaunchAfterTheCartChangedShowsTheCartCountOnceTheTabsExist() throws Exception {
        // The cart changes in one launch and is checked in a fresh one, so the count must come
        // from stored state.
        addToCart(launchToHome(), "101", "101-S", 1);
        MainMenuTypeThree home = launchToHome();
        LinearLayout tabs = ((SlidingTabLayout) home.findViewById(R.id.sliding_tabs)).getTabStripView();
        // The tab views are built after the first resume, so the test waits for all five before
        // cycling pause and resume.
        waitUntil("the tabs", () -> tabs.getChildCount() == 5);
        // The first resume came before the tabs; back on the home, the theme is applied.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        // Index 3 is the tab whose view holds the cart count badge; after a resume with the tabs
        // present it is shown.
        assertEquals(View.VISIBLE, tabs.getChildAt(3).findViewById(R.id.txt_cart_count).getVisibility());
    }

    @Test
    public void anExpiredSubscriptionShowsTheExpiryViewAndGoesNoFurther() {
        // setStoreValue returns the previous value, which the finally block writes back.
        String ends = server.setStoreValue("subscription_ends", LocalDate.now().minusDays(1).toString());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitForText(splash, "subscription has expired");
            assertEquals(View.VISIBLE, splash.findViewById(R.id.rlErrorView).getVisibility());
            // The progress bar is hidden along with the error view showing, so the start visibly
            // stops.
            assertEquals(View.GONE, splash.findViewById(R.id.splash_progressBar).getVisibility());
            // No activity is started, so the expired subscription never reaches the home screen.
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            server.setStoreValue("subscription_ends", ends);
        }
    }

    @Test
    public void anUnsupportedCodeVersionForcesAnUpdateFromTheStorePage() {
        // A minimum code version of 2 is set, which this test expects the installed build not to
        // meet.
        String minimum = server.setStoreValue("min_code_version", "2");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Waits for a dialog that exists and is showing, since the update check runs after the
            // config arrives.
            waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null
                    && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(R.id.tvUpdate).performClick();
            // The update button opens a view intent whose link ends with this app's package id.
            assertTrue(started(Intent.ACTION_VIEW).getDataString().endsWith("?id=" + app.getPackageName()));
            // The dialog stays up after the click, so the user cannot go past it without updating.
            assertTrue(dialog.isShowing());
        } finally {
            server.setStoreValue("min_code_version", minimum);
        }
    }

    @Test
    public void offlineStartShowsRetryWhichGoesOnOnceConnected() {
        setOnline(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitForText(splash, "No internet connection");
        setOnline(true);
        // Retry after reconnecting must run the whole start again and reach the home screen with
        // products.
        splash.findViewById(R.id.error_screen_retry_btn).performClick();
        homeProduct(next(MainMenuTypeThree.class), "Smartphone X");
    }

    @Test
    public void aFailedBaseUrlLookupOffersRetry() {
        String configUrl = System.getProperty("config.url");
        // Pointing config.url at a missing page makes the base URL lookup fail.
        System.setProperty("config.url", server.baseUrl() + "app/missing.php");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the base URL dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.base_url_failure), shadowOf(dialog).getMessage().toString());
        // The property is restored before pressing the positive button, so the retry finds the
        // real config and goes on to the home.
        System.setProperty("config.url", configUrl);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        next(MainMenuTypeThree.class);
    }

    @Test
    public void backWalksTheTabHistoryAndTheTitleFollowsTheTab() {
        MainMenuTypeThree home = launchToHome();
        // The history ends up Home, Categories, Cart, Categories, Cart; revisiting a tab moves it
        // to the top instead of adding it again.
        openTab(home, "Categories");
        assertEquals("Categories", title(home));
        openTab(home, "Cart");
        openTab(home, "Categories");
        openTab(home, "Cart");
        assertEquals("Cart", title(home));
        // From Cart, back goes to Categories and then Home, two steps rather than four, because
        // repeat visits did not stack.
        home.onBackPressed();
        assertEquals("Categories", title(home));
        home.onBackPressed();
        assertEquals("Home", title(home));
        assertTrue(!home.isFinishing());
        // Back on the Home tab with no history left finishes the activity.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeFeedShowsBannersCollectionsTopSellersThenAllProductsPageByPage() {
        MainMenuTypeThree home = launchToHome();
        // The tab adapter's cached fragment at position 0 is the home feed whose product list the
        // assertions read.
        HomeFragment feed = (HomeFragment) home.tabAdapter.getCachedFragment(0);
        View root = home.getWindow().getDecorView();
        ViewPager banners = (ViewPager) root.findViewById(R.id.pager);
        LinearLayout collections = (LinearLayout) root.findViewById(R.id.home_screen_collections_LinearLayout);
        // Of the three collections configured, the one without an image is left out.
        waitUntil("banners and collections", () -> banners.getAdapter() != null
                && banners.getAdapter().getCount() == 2 && collections.getChildCount() == 2);
        // Waits for this entry to be laid out, which is when the top sellers have arrived.
        homeProduct(home, "Top Selling Products");
        assertEquals("Top Selling", ((TextView) root.findViewById(R.id.home_screen_collections_popular_product_textview)).getText());
        // The first five feed entries are the "Top Selling Products" entry followed by four
        // products in server order.
        assertEquals(List.of("Top Selling Products", "Smartphone X", "Wireless Earbuds", "Cotton Top", "Oxford Shirt"),
                titles(feed).subList(0, 5));
        RecyclerView list = (RecyclerView) root.findViewById(R.id.home_screen_collections_popular_product_gridview);
        waitUntil("the end of the list", () -> {
            // Each poll scrolls 4000 px further, pulling in the next page, until the end-of-list
            // text appears.
            list.scrollBy(0, 4000);
            return findText(root, app.getString(R.string.product_list_end)) != null;
        });
        // The fourteen products on sale follow in pages of four, after their own header.
        List<String> all = titles(feed).subList(5, titles(feed).size());
        // Fifteen entries are the header plus the fourteen products on sale.
        assertEquals(15, all.size());
        assertEquals(List.of("Our Products", "Oxford Shirt", "Linen Shirt"), all.subList(0, 3));
        // Index 14 is the last of the fifteen, so "Polo Shirt" ends the feed.
        assertEquals("Polo Shirt", all.get(14));
    }

    @Test
    public void bannersAndCollectionsOpenTheirCategoryProductOrWebPage() {
        MainMenuTypeThree home = launchToHome();
        ViewPager banners = (ViewPager) home.findViewById(R.id.pager);
        LinearLayout collections = (LinearLayout) home.findViewById(R.id.home_screen_collections_LinearLayout);
        // Waits for the second banner page's view and both collections, so the clicks below hit
        // laid-out views.
        waitUntil("banners and collections", () -> banner(banners, 1) != null && collections.getChildCount() == 2);
        // The first banner opens a product list for its category, titled "Phones".
        banner(banners, 0).performClick();
        ProductActivity phones = next(ProductActivity.class);
        assertEquals("Phones", title(phones));
        waitForText(phones, "Smartphone X");

        banner(banners, 1).performClick();
        // The banner names the product by id and title only: its details are fetched (code 6).
        ProductDetailsActivity earbuds = next(ProductDetailsActivity.class);
        waitForText(earbuds, "Wireless Earbuds");
        waitForText(earbuds, "Select Color");
        waitForText(earbuds, "Rs. 2499.0");

        // The second collection opens a web page inside MainActivityContainer.
        collections.getChildAt(1).performClick();
        MainActivityContainer offers = next(MainActivityContainer.class);
        assertEquals("Offers", title(offers));
        // The WebView is the first child of the container's frame.
        WebView page = (WebView) ((android.view.ViewGroup) offers.findViewById(R.id.main_frame_container)).getChildAt(0);
        assertEquals(server.baseUrl() + "pages/offers", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aHomeTileTogglesTheWishlistAndSharesTheProduct() {
        MainMenuTypeThree home = launchToHome();
        View tile = homeProduct(home, "Smartphone X");
        // The product title view is inside the tile; climbing parents until one has a click
        // listener reaches the tile root that also holds its icons.
        while (!tile.hasOnClickListeners()) {
            tile = (View) tile.getParent();
        }
        DatabaseHelper db = new DatabaseHelper(app);
        tile.findViewById(R.id.imageview_wish_icon).performClick();
        // The wishlist row is written off the main thread, so the test waits for the database
        // rather than checking at once.
        waitUntil("the wishlist row", () -> db.getWishList().size() == 1);
        WishListItem saved = db.getWishList().get(0);
        assertEquals("107", saved.getProduct().getId());
        // A second tap on the same icon removes the row, so the toggle leaves the database as it
        // began.
        tile.findViewById(R.id.imageview_wish_icon).performClick();
        waitUntil("the wishlist row to go", () -> db.getWishList().isEmpty());

        tile.findViewById(R.id.imageview_share_icon).performClick();
        String text = shared();
        // The share text names the product and ends with its page link on the server, product/107.
        assertTrue(text, text.contains("Smartphone X") && text.endsWith(server.baseUrl() + "product/107"));
    }
}
