/*
 * Tests catalog browsing: Categories tab to subcategories to a product list, list paging, grid and
 * list layouts, wishlist and share from rows, the cart link, sorting and filtering. openMen is the
 * shared entry to a two-page list of six products under Men. Filter results come back to the list
 * through returnResult, after which the tests compare its titles in order. chooseSort waits for
 * the options to load before clicking one.
 */
package sc.android.shopclues.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.AppTestBase;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.cart.ShoppingCartFragment;

public class CatalogTest extends AppTestBase {

    /** Categories tab -> Clothing -> Men: the six products of Men's subcategories, in two pages. */
    private static ProductActivity openMen(MainMenuTypeThree home) {
        // Clothing, then Men, leads to the leaf list; waiting for "Women" ensures the
        // subcategories have loaded before Men is clicked.
        openTab(home, "Categories");
        click(home, "Clothing");
        SubCategoryActivity sub = next(SubCategoryActivity.class);
        waitForText(sub, "Women");
        click(sub, "Men");
        ProductActivity list = next(ProductActivity.class);
        // Both pages together make six products, so reaching that size means the second page has
        // been appended.
        waitUntil("both pages of Men", () -> list.products.size() == 6);
        return list;
    }

    private static List<String> titles(ProductActivity list) {
        List<String> titles = new ArrayList<>();
        for (ProductInfo product : list.products) {
            titles.add(product.getTitle());
        }
        return titles;
    }

    /**
     * Takes the newest dialog as the sort dialog and waits for the label, since the options load
     * after it opens.
     */
    private static void chooseSort(ProductActivity list, String label) {
        click(list, "Sort");
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        waitUntil("the sort options", () -> findText(options, label) != null);
        click(findText(options, label));
    }

    @Test
    public void theCategoriesTabOpensACategorysSubcategoriesAndALeafItsProducts() {
        ProductActivity list = openMen(launchToHome());
        assertEquals("Men", list.getTitle().toString());
        waitForText(list, "Oxford Shirt");
    }

    @Test
    public void subcategoriesNotYetLoadedAreFetchedDrilledIntoAndSteppedBack() {
        launchToHome();
        // The subcategory screen as it opens a cached category whose subcategories are not loaded.
        ArrayList<Category> cache = SessionStore.getInstance(app).getCategories();
        Category clothing = new Category();
        clothing.setId("1");
        clothing.setName("Clothing");
        // A subcategory id is set but no subcategories, so the screen must fetch them when the
        // category is opened.
        clothing.setSubCategoryId("1");
        cache.add(clothing);
        SubCategoryActivity sub = Robolectric.buildActivity(SubCategoryActivity.class,
                new Intent(app, SubCategoryActivity.class).putExtra("ID", cache.size() - 1)).setup().get();
        click(sub, "Men");
        waitForText(sub, "Shirts");
        // Back inside a drilled-in level steps up one level rather than finishing the screen.
        sub.onBackPressed();
        waitForText(sub, "Women");
        assertFalse(sub.isFinishing());
        // The search is limited to the list so that the click lands on the Men entry in the list
        // itself.
        click(sub.recyclerView, "Men");
        click(sub, "Jeans");
        waitForText(next(ProductActivity.class), "Slim Jeans");
    }

    @Test
    public void productListPagesAndSwitchesBetweenGridAndList() {
        ProductActivity list = openMen(launchToHome());
        assertTrue(titles(list).containsAll(Arrays.asList("Oxford Shirt", "Slim Jeans", "Polo Shirt")));
        // The sort options (12) and the filter list (34) bring up both buttons.
        waitUntil("sort and filter buttons", () -> list.findViewById(R.id.linear_layout_sort).isShown()
                && list.findViewById(R.id.linear_layout_filter).isShown());
        // Scrolling to the last adapter item makes the list show its end-of-list text.
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        waitForText(list, "You have seen all the products");
        // The grid starts with two columns; the toolbar action switches to one column of list
        // rows.
        assertEquals(2, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());
        list.toolbar.getMenu().performIdentifierAction(R.id.action_product_grid_list_view, 0);
        list.recyclerView.scrollToPosition(0);
        // The layout counts as switched only once the first row is rebuilt as a ListViewHolder.
        waitUntil("list rows", () -> list.recyclerView.findViewHolderForAdapterPosition(0) instanceof ListViewHolder);
        assertEquals(1, ((GridLayoutManager) list.recyclerView.getLayoutManager()).getSpanCount());
        waitForText(list, "Oxford Shirt");
    }

    @Test
    public void wishlistTogglesAndShareSendsTheProductFromTheList() {
        ProductActivity list = openMen(launchToHome());
        ProductInfo first = list.products.get(0);
        SessionStore store = SessionStore.getInstance(list);
        // The starting state is read rather than assumed, since SessionStore may already hold the
        // product.
        boolean wished = store.indexOfRecentItem(first) != -1;
        for (int tap = 1; tap <= 2; tap++) {
            // Tap 1 expects the opposite of the starting state, tap 2 the starting state: if the
            // product starts unwished, tap 1 expects "Added to wishlist" and tap 2 "Removed from
            // wishlist".
            boolean expected = wished == (tap == 2);
            waitUntil("the first row", () -> list.recyclerView.findViewHolderForAdapterPosition(0) != null);
            click(list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview_wish_icon));
            assertEquals(expected ? "Added to wishlist" : "Removed from wishlist", ShadowToast.getTextOfLatestToast());
            // The toast comes at once but the store updates later, so the test waits for
            // membership to match.
            waitUntil("the wishlist to change", () -> (store.indexOfRecentItem(first) != -1) == expected);
        }
        click(list.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageview_share_icon));
        String text = shared();
        // The share text carries the product title and its page path, /product/101 for the first
        // row.
        assertTrue(text, text.contains("Oxford Shirt") && text.contains("/product/101"));
    }

    @Test
    public void cartOpensFromTheListToolbar() {
        ProductActivity list = openMen(launchToHome());
        click(list.findViewById(R.id.cart_custom_menu_textView));
        MainActivityContainer container = next(MainActivityContainer.class);
        waitForText(container, "Shopping Cart");
        // The container shows the cart as its first fragment.
        assertTrue(container.getSupportFragmentManager().getFragments().get(0) instanceof ShoppingCartFragment);
    }

    @Test
    public void sortReordersTheWholeListAndTheSameOrderIsNotReloaded() {
        ProductActivity list = openMen(launchToHome());
        waitUntil("the sort button", () -> list.findViewById(R.id.linear_layout_sort).isShown());
        chooseSort(list, "Price: Low to High");
        waitUntil("the sorted toast", () -> "Sorted by Price: Low to High".equals(ShadowToast.getTextOfLatestToast()));
        // Sorting reloads from the first page, so the wait is for both sorted pages to be back.
        waitUntil("both sorted pages", () -> list.products.size() == 6);
        // The expected order is the sorted order across both pages, not just within the first.
        assertEquals(Arrays.asList("Polo Shirt", "Oxford Shirt", "Linen Shirt", "Flannel Shirt", "Denim Shirt",
                "Slim Jeans"), titles(list));
        chooseSort(list, "Price: Low to High");
        // Choosing the current order again only shows a toast and does not reload, so all six
        // products remain.
        assertEquals("The list is already sorted this way", ShadowToast.getTextOfLatestToast());
        assertEquals(6, list.products.size());
    }

    @Test
    public void filterNarrowsTheListAndApplyingNothingLeavesIt() {
        ProductActivity list = openMen(launchToHome());
        click(list, "Filter");
        FilterActivity2 filter = next(FilterActivity2.class);
        click(filter, "Apply");
        // returnResult hands the filter screen's result to the list as its activity result.
        returnResult(filter, list);
        // Apply with nothing chosen returns RESULT_CANCELED, and the list is neither marked
        // filtered nor reloaded.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(filter).getResultCode());
        assertFalse(list.filterApplied);
        assertEquals(6, list.products.size());

        click(list, "Filter");
        filter = next(FilterActivity2.class);
        click(filter, "Acme");
        click(filter, "Apply");
        returnResult(filter, list);
        // Choosing Acme reloads the list with only its three products.
        waitUntil("Acme's products", () -> titles(list).equals(Arrays.asList("Oxford Shirt", "Slim Jeans", "Polo Shirt")));

        // Leaving with back drops the new choice and keeps the list.
        click(list, "Filter");
        filter = next(FilterActivity2.class);
        click(filter, "Nova");
        filter.onBackPressed();
        returnResult(filter, list);
        // The list is unchanged after back, so the Nova pick made before back was dropped.
        assertEquals(Arrays.asList("Oxford Shirt", "Slim Jeans", "Polo Shirt"), titles(list));

        // A second brand widens the list to both brands' products.
        click(list, "Filter");
        filter = next(FilterActivity2.class);
        click(filter, "Nova");
        click(filter, "Apply");
        returnResult(filter, list);
        // The brands combine as either-or, so adding Nova brings Linen Shirt into the list.
        waitUntil("Acme's and Nova's products",
                () -> titles(list).equals(Arrays.asList("Oxford Shirt", "Linen Shirt", "Slim Jeans", "Polo Shirt")));

        // The applied choice comes back with the list: adding red, which no Acme or Nova product here is, empties it.
        click(list, "Filter");
        filter = next(FilterActivity2.class);
        click(filter, "color");
        click(filter, "Red");
        click(filter, "Apply");
        returnResult(filter, list);
        // The empty-result message shows once colour Red is added to both brands.
        waitForText(list, "no products available for the applied filter");
    }

    @Test
    public void theFilterScreensMenuOpensTheBrandColourSizeAndDiscountTabs() {
        ProductActivity list = openMen(launchToHome());
        click(list, "Filter");
        FilterActivity2 filter = next(FilterActivity2.class);
        // The menu action opens the tabbed FilterActivity as another screen.
        shadowOf(filter).clickMenuItem(R.id.action_filter_tabs);
        FilterActivity tabs = next(FilterActivity.class);
        // The checkbox is found in the row labelled "Aveiro (16)" inside the tab pager.
        click(row(tabs.findViewById(R.id.filter_pager), "Aveiro (16)").findViewById(R.id.checkBox_filter));
        waitForToast("Aveiro (16) selected");
        click(tabs, "Discount");
        waitForText(tabs, "75% off (16)");
        click(tabs, "Apply");
        // Apply on the tabbed screen finishes it.
        assertTrue(tabs.isFinishing());
    }
}
