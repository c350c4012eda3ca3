/*
 * Checks the lookup and storage rules behind the cart and wishlist directly, without driving any
 * screen. Products are built from backend-shaped JSON through ProductParser and wrapped as cart
 * lines or wish items. They are then fed to the SessionStore and ItemLookup singletons, the
 * CrashReportConfig network check and a DatabaseHelper, all on the test application's context.
 * Each test first empties the list or table it counts, so state left by other tests does not shift
 * the indices and sizes asserted.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import ecommerce.privaza.shopclues.cart.ProductParser;
import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.database.DatabaseHelper;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.util.ItemLookup;
import privaza.android.baselib.util.SessionStore;

/**
 * The rules the cart and wishlist jobs rest on: SessionStore's and ItemLookup's lookups,
 * the network check, and DatabaseHelper's cart and wishlist.
 */
public class CartRulesTest extends AppTestBase {

    /** A product as the backend sends it: 3 in stock, sizes S and M, sold by the given merchant. */
    private ProductInfo tee(String id, String title, String merchant) {
        // The id and title are spliced unescaped into the JSON text, so they must not contain
        // quotes or backslashes. Each product gets exactly two variants whose ids are the product
        // id plus -S and -M, in that order, which is why the tests use variant ids such as t1-M
        // and expect M at index 1.
        return new ProductParser(app).buildProduct(new JsonParser().parse("{\"product_id\":\"" + id + "\",\"product\":\"" + title
                + "\",\"company_id\":\"" + merchant + "\",\"price\":100,\"amount\":3,\"tracking\":\"O\",\"product_variants\":["
                + "{\"combination_hash\":\"" + id + "-S\",\"option_name\":{\"1\":\"Size\"},\"variant_name\":{\"11\":\"S\"}},"
                + "{\"combination_hash\":\"" + id + "-M\",\"option_name\":{\"1\":\"Size\"},\"variant_name\":{\"12\":\"M\"}}]}").getAsJsonObject(), false);
    }

    /**
     * A cart line with only its product and variant id set; its quantity is whatever CartItem
     * starts with.
     */
    private static CartItem line(ProductInfo product, String variantId) {
        CartItem item = new CartItem();
        item.setProduct(product);
        item.setVariantId(variantId);
        return item;
    }

    /**
     * A wish item carrying only its product.
     */
    private static WishListItem wish(ProductInfo product) {
        WishListItem item = new WishListItem();
        item.setProduct(product);
        return item;
    }

    @Test
    public void sessionStoreKeepsOneCartLinePerVariantAndOneWishPerProduct() {
        SessionStore store = SessionStore.getInstance(app);
        ProductInfo tee = tee("t1", "Tee", "501");
        // Starting from an empty list makes the first saved line index 0 and the second index 1.
        store.setCartItems(new ArrayList<>());
        store.saveCartItem(line(tee, "t1-S"));
        store.saveCartItem(line(tee, "t1-M"));
        // Cart lines are matched by variant id without regard to case, so T1-m finds the t1-M line
        // at index 1.
        assertEquals(1, store.indexOfCartItem(line(tee, "T1-m")));
        CartItem again = line(tee, "t1-M");
        // Saving a line for a variant already present replaces it in its slot: the size stays 2
        // and slot 1 now holds this very object.
        store.saveCartItem(again);
        assertEquals(2, store.getCartItems().size());
        assertSame(again, store.getCartItems().get(1));
        // addCartItem puts the new line in front, so t1-L is found at 0; removing index 0 then
        // leaves no t1-L line, and the lookup answers -1.
        store.addCartItem(line(tee, "t1-L"));
        assertEquals(0, store.indexOfCartItem(line(tee, "t1-L")));
        store.removeCartItem(0);
        assertEquals(-1, store.indexOfCartItem(line(tee, "t1-L")));

        store.setRecentItems(new ArrayList<>());
        ProductInfo cap = tee("c1", "Cap", "501");
        store.addRecentItem(wish(tee));
        store.addRecentItem(wish(cap));
        // Recent items are keyed by product id regardless of case, so T1 takes the place of the t1
        // entry instead of making a third one.
        store.addRecentItem(wish(tee("T1", "Tee again", "501")));
        assertEquals(2, store.getRecentItems().size());
        assertEquals(0, store.indexOfRecentItem(cap));
        // The match ignores the title: a product with id T1 and an empty title still finds the
        // entry at index 1.
        assertEquals(1, store.indexOfRecentItem(tee("T1", "", "501")));
    }

    @Test
    public void itemLookupMatchesVariantIdsExactly() {
        ProductInfo tee = tee("t1", "Tee", "501");
        ItemLookup lookup = ItemLookup.getInstance(app);
        assertEquals("M", lookup.findVariantById(tee, "t1-M").getSelectedOptions().get(0).getTitle());
        // Unlike the session cart's match, variant lookup is case-sensitive: t1-m finds nothing,
        // and an unknown id gives -1 from the index form.
        assertNull(lookup.findVariantById(tee, "t1-m"));
        assertEquals(1, lookup.indexOfVariantById(tee, "t1-M"));
        assertEquals(-1, lookup.indexOfVariantById(tee, "t1-L"));
    }

    @Test
    public void networkCheckNeedsAConnectedActiveNetwork() {
        CrashReportConfig check = CrashReportConfig.getInstance(app);
        setOnline(true);
        assertTrue(check.isNetworkAvailable());
        // An active Wi-Fi network that is marked available but still CONNECTING does not count;
        // the check needs a connected state.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTING, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        assertFalse(check.isNetworkAvailable());
        setOnline(false);
        assertFalse(check.isNetworkAvailable());
    }

    @Test
    public void databaseKeepsTheCartPerVariantWithinStockAndOnlyThisMerchants() {
        // Products carrying the app's own merchant id are kept; the one built with that id plus 9
        // is a different merchant's and does not show up in the cart read back.
        String merchant = Utility.getInstance(app).getMerchantID();
        ProductInfo tee = tee("t1", "Tee", merchant);
        DatabaseHelper db = new DatabaseHelper(app);
        db.clearCart();
        // Stock is 3: adding 2 creates the line, adding 1 more merges into the same variant line
        // (2 + 1 = 3), and a further 1 would make 4, so it is refused and the quantity stays 3.
        assertEquals("Added to your cart", db.addToCart(line(tee, "t1-S"), 2));
        assertEquals("Quantity updated to 3", db.addToCart(line(tee, "t1-S"), 1));
        assertEquals("Sorry, no more stock is available for this item", db.addToCart(line(tee, "t1-S"), 1));
        db.addToCart(line(tee, "t1-M"), 1);
        db.addToCart(line(tee("o1", "Other shop's tee", merchant + "9"), "o1-S"), 1);
        // Lines come back in the order added: t1-S with 3, then t1-M at variant index 1.
        List<CartItem> items = db.getCartItems();
        assertEquals(2, items.size());
        assertEquals(3, items.get(0).getQuantity());
        assertEquals("t1-M", items.get(1).getVariantId());
        assertEquals(1, items.get(1).getVariantIndex());

        // Updating t1-M to 2 and removing t1-S leaves a single line with quantity 2.
        db.updateCartQuantity(items.get(1), 2);
        db.removeFromCart(items.get(0));
        items = db.getCartItems();
        assertEquals(1, items.size());
        assertEquals(2, items.get(0).getQuantity());
    }

    @Test
    public void databaseKeepsOneWishPerProductNewestFirst() {
        DatabaseHelper db = new DatabaseHelper(app);
        db.clearWishList();
        // Wishes are keyed by product id: re-adding t1 replaces its stored JSON instead of adding
        // a row, so there are two wishes, Cap first and the t1 one, now titled Tee v2, second.
        db.addToWishList("t1", tee("t1", "Tee", "501").getJson());
        db.addToWishList("c1", tee("c1", "Cap", "501").getJson());
        db.addToWishList("t1", tee("t1", "Tee v2", "501").getJson());
        List<WishListItem> wishes = db.getWishList();
        assertEquals(2, wishes.size());
        assertEquals("Cap", wishes.get(0).getProduct().getTitle());
        assertEquals("Tee v2", wishes.get(1).getProduct().getTitle());
        db.removeFromWishList("c1");
        assertEquals(1, db.getWishList().size());
    }
}
