/*
 * Checks the home screen's Categories tab. It opens the tab and waits for the store's category
 * groups to appear. It then finds the CategoryFragment among the attached fragments, checks that
 * its bannerImage is the page's header view, and waits until that header is GONE.
 */
package sc.android.shopclues.cart;

import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;

import sc.android.shopclues.AppTestBase;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;

public class CategoryTabTest extends AppTestBase {

    @Test
    public void categoriesTabListsTheStoreGroupsAndHidesTheBannerTheStoreLacks() {
        MainMenuTypeThree home = launchToHome();
        openTab(home, "Categories");
        waitForText(home, "Clothing");
        waitForText(home, "Electronics");
        CategoryFragment tab = null;
        // The last CategoryFragment found wins; if there is none, tab stays null and the
        // assertions fail with a NullPointerException.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CategoryFragment) {
                tab = (CategoryFragment) fragment;
            }
        }
        // Copied into an effectively final local so the waitUntil lambda can read it.
        CategoryFragment categories = tab;
        // The banner header is part of the page.
        assertSame(categories.bannerImage, categories.getView().findViewById(R.id.categoriesPage_header_image));
        // The banner request (19) gets its answer: no banner, so the header is hidden.
        waitUntil("the banner header to be hidden", () -> categories.bannerImage.getVisibility() == View.GONE);
    }
}
