/*
 * Holds the shopping session in memory: categories, saved and favorite lists, recent items, cart
 * items, order charges, home-screen images and the selected address. Every field is static, so the
 * instance from getInstance and the static methods all read and write one shared set of lists, and
 * getters hand out those live lists rather than copies. Cart changes set the itemsLoading flag,
 * and recent-item additions or removals set dirty; both flags are reset only through their
 * setters.
 */
package privaza.android.baselib.util;

import android.content.Context;

import java.util.ArrayList;

import privaza.android.baselib.model.Address;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.ImageItem;
import privaza.android.baselib.model.OrderCharge;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.WishListItem;

public class SessionStore {
    private static SessionStore instance;
    private static Context context;

    /**
     * Static, unlike the other getters, so it can be called without an instance; it returns the
     * live favorites list.
     */
    public static ArrayList<WishListItem> getFavorites() {
        return favorites;
    }

    public void clearFavorites() {
        this.favorites.clear();
    }

    public ArrayList<WishListItem> getSavedCategories() {
        return savedCategories;
    }

    public void clearSavedCategories() {
        this.savedCategories.clear();
    }

    public ArrayList<Category> getCategories() {
        return categories;
    }

    public void addCategories(ArrayList<Category> categories) {
        this.categories.addAll(categories);
    }

    public void clearCategories() {
        this.categories.clear();
    }

    public ArrayList<WishListItem> getRecentItems() {
        return recentItems;
    }

    /**
     * Adds to the front only when no recent item has the same product id (ignoring case); a
     * duplicate leaves both the list and the dirty flag unchanged.
     */
    public void addRecentItem(WishListItem item) {
        int index = indexOfRecentItem(item.getProduct());
        if (index == NOT_FOUND) {
            recentItems.add(0, item);
            this.setDirty(true);
        }
    }

    /**
     * Replaces the shared list itself, so indexOfRecentItem and addRecentItem then work on the new
     * list, which must not be null.
     */
    public void setRecentItems(ArrayList<WishListItem> recentItems) {
        SessionStore.recentItems = recentItems;
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0..size-1, and it does so before dirty
     * is set.
     */
    public void removeRecentItem(int index) {
        recentItems.remove(index);
        this.setDirty(true);
    }

    public int indexOfRecentItem(ProductInfo item) {
        int len = recentItems.size();
        for (int i = 0; i < len; i++) {
            WishListItem tempItem = recentItems.get(i);
            ProductInfo tempProductInfo = tempItem.getProduct();
            // Each stored product id must be non-null or this throws. The match ignores case, so
            // "AB12" and "ab12" count as the same product.
            if (tempProductInfo.getId().equalsIgnoreCase(item.getId())) {
                return i;
            }
        }
        return NOT_FOUND;
    }


    public void setDirty(boolean dirty) {
        SessionStore.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void clearRecentItems() {
        this.recentItems.clear();
    }

    public void setCartItems(ArrayList<CartItem> cartItems) {
        SessionStore.cartItems = cartItems;
    }

    public ArrayList<CartItem> getCartItems() {
        return cartItems;
    }

    /**
     * Matches by variant id, ignoring case. A new item goes to the front, while an existing one is
     * replaced in place and keeps its position. Example: with cart [A, B], adding B' with B's
     * variant id gives [A, B']; adding a new C gives [C, A, B].
     */
    public void addCartItem(CartItem item) {
        int index = indexOfCartItem(item);
        if (index == NOT_FOUND) {
            this.cartItems.add(0, item);
            this.setItemsLoading(true);
        } else {
            this.cartItems.remove(index);
            this.cartItems.add(index, item);
            this.setItemsLoading(true);
        }
    }

    /**
     * Same as addCartItem, except that a new item is appended at the end, so adding C to [A, B]
     * gives [A, B, C].
     */
    public void saveCartItem(CartItem item) {
        int index = indexOfCartItem(item);
        if (index == NOT_FOUND) {
            this.cartItems.add(item);
            this.setItemsLoading(true);
        } else {
            this.cartItems.remove(index);
            this.cartItems.add(index, item);
            this.setItemsLoading(true);
        }
    }

    public int indexOfCartItem(CartItem item) {
        int len = cartItems.size();
        for (int i = 0; i < len; i++) {
            CartItem tempItem = cartItems.get(i);
            if (tempItem.getVariantId().equalsIgnoreCase(item.getVariantId())) {
                return i;
            }
        }
        return NOT_FOUND;
    }

    public void removeCartItem(int index) {
        this.cartItems.remove(index);
        this.setItemsLoading(true);
    }

    public void clearCartItems() {
        this.cartItems.clear();
        this.setItemsLoading(true);
    }

    public void setItemsLoading(boolean status) {
        itemsLoading = status;
    }

    public ArrayList<OrderCharge> getOrderCharges() {
        return orderCharges;
    }

    public void setOrderCharges(ArrayList<OrderCharge> orderCharges) {
        SessionStore.orderCharges = orderCharges;
    }

    /**
     * orderCharges stays null until setOrderCharges runs, hence the check.
     */
    public void clearOrderCharges() {
        if (orderCharges != null)
            this.orderCharges.clear();
    }

    public boolean isItemsLoading() {
        return itemsLoading;
    }

    public static void setSelectedAddress(Address address) {
        selectedAddress = address;
    }

    /**
     * Forgets the address chosen through setSelectedAddress.
     */
    public void clearAddresses() {
        selectedAddress = null;
    }

    /**
     * Drops what belongs to the signed-in user: the chosen address and the list set by
     * setListItems.
     */
    public void clearUserSession() {
        clearAddresses();
        // Sets the list to null rather than clearing it, so it holds items again only after a
        // later setListItems.
        listItems = null;
    }

    /**
     * Popular items shown as collections on the home screen; empty until something stores them.
     */
    public ArrayList<ImageItem> getPopularProducts() {
        return popularProducts;
    }

    /**
     * Featured items shown as banners on the home screen; empty until something stores them.
     */
    public ArrayList<ImageItem> getFeaturedProducts() {
        return featuredProducts;
    }

    private static ArrayList<Category> categories = new ArrayList<Category>();
    private static ArrayList<WishListItem> savedCategories = new ArrayList<WishListItem>();
    private static ArrayList<WishListItem> favorites = new ArrayList<WishListItem>();
    /**
     * Starts null, unlike the other lists; getOrderCharges returns null until setOrderCharges
     * runs.
     */
    private static ArrayList<OrderCharge> orderCharges;
    private static ArrayList<WishListItem> recentItems = new ArrayList<WishListItem>();
    private static ArrayList<CartItem> cartItems = new ArrayList<CartItem>();
    private static ArrayList<CartItem> listItems;
    private static ArrayList<ImageItem> popularProducts = new ArrayList<ImageItem>();
    private static ArrayList<ImageItem> featuredProducts = new ArrayList<ImageItem>();
    private static boolean itemsLoading = false;
    private static boolean dirty = false;
    /**
     * An instance field, so it is reached through getInstance; -1 is never a valid list index.
     */
    public final int NOT_FOUND = -1;
    private static Address selectedAddress;

    public static SessionStore getInstance(Context ctx) {
        if (instance == null) {
            // The context is stored only on the first call; later calls ignore their argument and
            // return the same instance.
            context = ctx;
            instance = new SessionStore();
        }
        return instance;
    }

    public void setListItems(ArrayList<CartItem> items) {
        listItems = items;
    }


}
