/*
 * Tests the search screen opened from the home toolbar. Typing searches once input settles,
 * results page in as the list scrolls, rows toggle the wishlist, share and open product details,
 * and a word with no matches says so. While the box is empty or blank, the category list shows
 * under a "Category" heading and its entries open subcategories.
 */
package sc.android.shopclues.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.AppTestBase;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;

public class SearchTest extends AppTestBase {

    /** Home -> the toolbar's search action. */
    private SearchProductActivity openSearch() {
        MainMenuTypeThree home = launchToHome();
        home.toolbar.getMenu().performIdentifierAction(R.id.action_search, 0);
        return next(SearchProductActivity.class);
    }

    private static String heading(SearchProductActivity search) {
        // The heading text tells the mode apart: "Category" when browsing, search results text
        // after a search.
        return ((TextView) search.findViewById(R.id.search_top_title_TextView)).getText().toString();
    }

    @Test
    public void keywordSearchPagesWishesSharesAndOpens() {
        SearchProductActivity search = openSearch();
        // Typed key by key: one search, for the whole word, once typing stops.
        search.searchEditText.setText("s");
        search.searchEditText.setText("sh");
        search.searchEditText.setText("shirt");
        waitForText(search, "Search results for \"shirt\"");
        // Scrolling to the last result asks for the next page, which brings the total to five.
        search.productList.scrollToPosition(search.searchAdapter.getItemCount() - 1);
        waitUntil("the second page", () -> search.searchResults.size() == 5);
        // Scrolling to the end again, with no further page, shows the end-of-list text.
        search.productList.scrollToPosition(search.searchAdapter.getItemCount() - 1);
        waitForText(search, "You have seen all the products");

        search.productList.scrollToPosition(0);
        waitUntil("the first result", () -> search.productList.findViewHolderForAdapterPosition(0) != null);
        View row = search.productList.findViewHolderForAdapterPosition(0).itemView;
        ProductInfo first = search.searchResults.get(0);
        // The starting wishlist state is read so that the wait below can accept a change in either
        // direction.
        boolean wished = SessionStore.getInstance(search).indexOfRecentItem(first) != -1;
        click(row.findViewById(R.id.imageview_wish_icon));
        waitUntil("the wishlist to change", () -> (SessionStore.getInstance(search).indexOfRecentItem(first) != -1) != wished);
        click(row.findViewById(R.id.imageview_share_icon));
        assertTrue(shared().contains(first.getTitle()));
        click(row);
        // The row starts ProductDetailsActivity with the product under the "TAG" extra; matching
        // ids shows it is the tapped result.
        assertEquals(first.getId(), ((ProductInfo) started(ProductDetailsActivity.class.getName()).getSerializableExtra("TAG")).getId());

        search.searchEditText.setText("umbrella");
        waitForText(search, "No results found for \"umbrella\"");
    }

    @Test
    public void categoriesShowWhileTheSearchBoxIsEmpty() {
        SearchProductActivity search = openSearch();
        waitForText(search, "Clothing");
        // Whitespace only counts as empty, so the categories stay visible and no search runs.
        search.searchEditText.setText("   ");
        assertEquals(View.VISIBLE, search.categoryList.getVisibility());
        assertEquals("Category", heading(search));
        search.searchEditText.setText("dress");
        // Any real text hides the category list as soon as it is set, before results arrive.
        assertEquals(View.GONE, search.categoryList.getVisibility());
        waitForText(search, "Summer Dress");
        // The close icon clears the box and brings the categories back under the "Category"
        // heading.
        click(search.closeIcon);
        assertEquals(View.VISIBLE, search.categoryList.getVisibility());
        assertEquals("Category", heading(search));
        click(search, "Electronics");
        SubCategoryActivity sub = next(SubCategoryActivity.class);
        waitForText(sub, "Phones");
    }
}
