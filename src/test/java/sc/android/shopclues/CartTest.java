/*
 * Drives the cart screen end to end, on a 400dp by 1600dp configuration, against the test backend.
 * A guest fills the cart the way the product screen does and opens the Cart tab. The tests then
 * edit quantities, remove lines, apply coupons, retry a failed sync and place orders. For
 * logged-in cases a customer is signed up at the backend first and logged in on the login screen
 * that Place order or Apply opens, with the result returned to the home activity. The backend's
 * cart is then read directly to check what the app synced.
 */
package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.model.CartItem;
import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.activities.MyAddressesActivity;
import sc.android.shopclues.cart.ShoppingCartFragment;

/** The cart, for a guest and for a logged-in customer. */
@Config(qualifiers = "w400dp-h1600dp")
public class CartTest extends AppTestBase {

    /**
     * Set by guestCart and used by logInThere to return the login result, so guestCart must run
     * before any login in a test.
     */
    private MainMenuTypeThree home;

    /**
     * Starts the app to its home as a guest whose cart holds the given products (id, variant id,
     * quantity, ...), added as the product screen adds them, and opens the Cart tab once it has loaded.
     */
    private ShoppingCartFragment guestCart(Object... items) throws Exception {
        home = launchToHome();
        // The arguments are read as triples of product id, variant id and quantity; a count that
        // is not a multiple of three throws ArrayIndexOutOfBoundsException, and wrong types throw
        // ClassCastException.
        for (int i = 0; i < items.length; i += 3) {
            addToCart(home, (String) items[i], (String) items[i + 1], (Integer) items[i + 2]);
        }
        openTab(home, "Cart");
        // A one-element array so the polling lambda can hand the fragment out.
        ShoppingCartFragment[] cart = new ShoppingCartFragment[1];
        waitUntil("the cart to load", () -> {
            // The fragments are rescanned on every poll, since the cart fragment and its view may
            // appear only after the tab is opened.
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof ShoppingCartFragment && f.getView() != null) {
                    cart[0] = (ShoppingCartFragment) f;
                }
            }
            // Loaded means the fragment has a view and its progress bar is no longer visible.
            return cart[0] != null && cart[0].getView().findViewById(R.id.cart_progressBar).getVisibility() != View.VISIBLE;
        });
        return cart[0];
    }

    /** Logs the customer in on the login screen the cart opened, whose result goes back to the home. */
    private LoginActivity logInThere(JsonObject user) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = next(LoginActivity.class);
        type(login, R.id.editTxt_edit_username, user.get("email").getAsString());
        type(login, R.id.editTxt_password, "secret1");
        click(login.findViewById(R.id.btn_login));
        // Handing the login result to home is what lets the cart underneath carry on as the
        // logged-in customer.
        returnResult(login, home);
        return login;
    }

    /** The user's cart lines at the backend, by cart id. */
    private static JsonObject serverCart(JsonObject user) throws Exception {
        // cart_products is keyed by cart id, so its size is the number of distinct lines on the
        // server.
        return json(backend("GET", "cart?user_id=" + user.get("user_id").getAsString(), null)).getAsJsonObject("data").getAsJsonObject("cart_products");
    }

    @Test
    public void cartShowsTheGuestsItemsWithTheirSummary() throws Exception {
        ShoppingCartFragment cart = guestCart("101", "101-M", 2, "110", "AU-SP", 1);
        assertEquals("M", ((TextView) row(cart.getView(), "Oxford Shirt").findViewById(R.id.shopping_cart_item_variant_option_1)).getText().toString());
        // A product without options shows no option line.
        assertEquals(View.GONE, row(cart.getView(), "Bluetooth Speaker").findViewById(R.id.shopping_cart_item_variant_option_1).getVisibility());
        // The count sums quantities: 2 shirts plus 1 speaker gives 3.
        waitForText(cart.getView(), "Items (3)");
        waitForText(cart.getView(), "Rs. 5097.00"); // sub total at list prices: 2 x 1299 + 2499
        waitForText(cart.getView(), "Rs. 1300.00"); // discount
        waitForText(cart.getView(), "Rs. 98.00"); // shipping: 2 x 49, the speaker ships free
        // 5097 sub total minus 1300 discount plus 98 shipping gives 3895.
        waitForText(cart.getView(), "Total: Rs. 3895.00");
    }

    @Test
    public void guestChangesAQuantityAndEditsAnItem() throws Exception {
        ShoppingCartFragment cart = guestCart("101", "101-M", 2, "110", "AU-SP", 1);
        // Orders placed by other tests take from the stock.
        int stock = json(backend("GET", "product/101", null)).getAsJsonObject("data").get("amount").getAsInt();
        EditText quantity = (EditText) row(cart.getView(), "Oxford Shirt").findViewById(R.id.cart_item_quantity_et);
        quantity.requestFocus();
        // Done on an empty field is refused with a toast naming the product.
        quantity.setText("");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter a valid quantity for Oxford Shirt", ShadowToast.getTextOfLatestToast());
        // 30 is more than the stock read from the backend, so the toast quotes that stock and the
        // field goes back to 2.
        quantity.setText("30");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Sorry! We currently have only " + stock + " pieces of Oxford Shirt available.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", quantity.getText().toString());
        // 3 is within stock; the count becomes 3 shirts plus 1 speaker, 4.
        quantity.setText("3");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitForText(cart.getView(), "Items (4)");

        // In the edit dialog, spinner position 3 gives the speaker a quantity of 4, so the count
        // becomes 3 + 4 = 7.
        click(row(cart.getView(), "Bluetooth Speaker").findViewById(R.id.txt_edit_item));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((Spinner) edit.findViewById(R.id.spinner_product_quantity)).setSelection(3);
        edit.findViewById(R.id.btn_add_edited_item).performClick();
        waitForText(cart.getView(), "Items (7)");
        // The guest's cart is kept on the device.
        Bundle list = new Bundle();
        list.putString("TAG", "list");
        // The home activity hands back its stored list when asked with a TAG of list; it holds the
        // lines in the order added, shirt then speaker, with their edited quantities.
        ArrayList<CartItem> saved = (ArrayList<CartItem>) send(home, 9, list).getSerializable("list");
        assertEquals(3, saved.get(0).getQuantity());
        assertEquals(4, saved.get(1).getQuantity());
        // Leaving an emptied quantity field puts its quantity back, as Done does.
        EditText shirt = (EditText) row(cart.getView(), "Oxford Shirt").findViewById(R.id.cart_item_quantity_et);
        shirt.requestFocus();
        shirt.setText("");
        // Moving focus away from the emptied field restores its last quantity of 3 and shows the
        // same toast that Done does.
        row(cart.getView(), "Bluetooth Speaker").findViewById(R.id.cart_item_quantity_et).requestFocus();
        assertEquals("3", shirt.getText().toString());
        assertEquals("Please enter a valid quantity for Oxford Shirt", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void customerRemovesAnItemFromTheCartOnTheBackend() throws Exception {
        JsonObject customer = signUp("cart.remove@example.com", true);
        ShoppingCartFragment cart = guestCart("101", "101-M", 2, "110", "AU-SP", 1);
        // As a guest, Place order opens the login; once logged in, both guest lines are on the
        // server.
        click(cart.getView(), "Place order");
        logInThere(customer);
        assertEquals(2, serverCart(customer).size());

        click(row(cart.getView(), "Bluetooth Speaker").findViewById(R.id.txt_remove_item));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(row(cart.getView(), "Bluetooth Speaker").findViewById(R.id.txt_remove_item));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the shirt's 2 remain, and the server also holds a single line, the shirt's.
        waitForText(cart.getView(), "Items (2)");
        JsonObject lines = serverCart(customer);
        assertEquals(1, lines.size());
        assertEquals("Oxford Shirt", lines.entrySet().iterator().next().getValue().getAsJsonObject().get("product").getAsString());
    }

    @Test
    public void couponNeedsALoginAndTheBackendChecksIt() throws Exception {
        JsonObject customer = signUp("cart.coupon@example.com", true);
        ShoppingCartFragment cart = guestCart("103", "103-W32", 1);
        EditText code = (EditText) cart.getView().getRootView().findViewById(R.id.shopping_apply_coupon_et);
        TextView apply = waitForText(cart.getView(), "Apply");
        // With a code but no login, Apply opens the login screen, and the loop below asserts that
        // no second login was started.
        apply.performClick(); // an empty code is not sent
        code.setText("BOGUS");
        apply.performClick();
        logInThere(customer);
        for (Intent i; (i = shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals("one login for one code", LoginActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
        // The login applies the code that asked for it.
        waitForText(cart.getView(), "Coupon BOGUS is not valid");
        code.setText("SAVE10");
        apply.performClick();
        // 149.9 is 10% of 1499, the amount the coupon was applied to.
        waitForText(cart.getView(), "10% off, you save 149.9");
        assertEquals("SAVE10", ((TextView) cart.getView().getRootView().findViewById(R.id.shopping_cart_applied_coupon_code_tv)).getText().toString());
    }

    @Test
    public void failedSyncIsListedAndRetried() throws Exception {
        JsonObject customer = signUp("cart.sync@example.com", true);
        String userId = customer.get("user_id").getAsString();
        // From another device: 15 of the 20 vases in stock are already in the customer's cart.
        backend("POST", "cart", "{\"user_id\":\"" + userId + "\",\"product_id\":\"112\",\"amount\":15}");
        // The server already has 15 of the 20 vases, so adding the guest's 10 would make 25; that
        // sync fails while the other item goes through.
        ShoppingCartFragment cart = guestCart("112", "DC-VS", 10, "105", "DR-WR", 1);
        click(cart.getView(), "Place order");
        logInThere(customer);
        Dialog failed = ShadowDialog.getLatestDialog();
        waitForText(failed.findViewById(R.id.sync_failed_items_listview), "Only 20 of Ceramic Vase left in stock");
        // The 15 vases from the server plus 1 of the other item give 16; the guest's 10 vases are
        // not merged.
        waitForText(cart.getView(), "Items (16)");

        // The vases are taken out of the cart on the other device, and the sync is retried.
        for (Map.Entry<String, JsonElement> line : serverCart(customer).entrySet()) {
            // Every server line, the other item's too, is deleted, so after the retry the cart
            // holds only the guest's 10 vases.
            backend("DELETE", "cart?user_id=" + userId, "{\"user_id\":\"" + userId + "\",\"cart_id\":\"" + line.getKey() + "\"}");
        }
        ((android.app.AlertDialog) failed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry, started by the dialog's positive button, succeeds, the count becomes 10 and
        // the failure dialog is closed.
        waitForText(cart.getView(), "Items (10)");
        assertTrue(!failed.isShowing());
    }

    @Test
    public void placingTheOrderLogsTheGuestInAndOpensTheAddresses() throws Exception {
        JsonObject customer = signUp("cart.order@example.com", true);
        ShoppingCartFragment cart = guestCart("110", "AU-SP", 1);
        click(cart.getView(), "Place order");
        // The login opened by Place order is told it came from there.
        assertTrue(logInThere(customer).getIntent().getBooleanExtra("isFromPlaceOrder", false));
        // Logged in, Place order goes straight to the addresses with the speaker's total of 1999
        // as a float extra, compared exactly with a delta of 0.
        click(cart.getView(), "Place order");
        assertEquals(1999f, next(MyAddressesActivity.class).getIntent().getFloatExtra("payment_amount", 0), 0);
    }
}
