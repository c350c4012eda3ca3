package sc.android.shopclues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import privaza.android.baselib.model.CartItem;
import sc.android.shopclues.activities.LoginActivity;
import sc.android.shopclues.activities.MyAddressesActivity;
import sc.android.shopclues.cart.ShoppingCartFragment;

/** Issue 11: the cart jobs 26 to 31, for a guest and for a logged-in customer. */
@Config(qualifiers = "w400dp-h1600dp")
public class CartTest extends CartTestBase {

    @Test
    public void cartShowsTheGuestsItemsWithTheirSummary() throws Exception {
        ShoppingCartFragment cart = guestCart("101", "101-M", 2, "110", "AU-SP", 1);
        assertEquals("M", ((TextView) row(cart, "Oxford Shirt").findViewById(R.id.shopping_cart_item_variant_option_1)).getText().toString());
        // A product without options shows no option line.
        assertEquals(View.GONE, row(cart, "Bluetooth Speaker").findViewById(R.id.shopping_cart_item_variant_option_1).getVisibility());
        inCart(cart, "Items (3)");
        inCart(cart, "Rs. 5097.00"); // sub total at list prices: 2 x 1299 + 2499
        inCart(cart, "Rs. 1300.00"); // discount
        inCart(cart, "Rs. 98.00"); // shipping: 2 x 49, the speaker ships free
        inCart(cart, "Total: Rs. 3895.00");
    }

    @Test
    public void guestChangesAQuantityAndEditsAnItem() throws Exception {
        ShoppingCartFragment cart = guestCart("101", "101-M", 2, "110", "AU-SP", 1);
        EditText quantity = (EditText) row(cart, "Oxford Shirt").findViewById(R.id.cart_item_quantity_et);
        quantity.requestFocus();
        quantity.setText("");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter a valid quantity for Oxford Shirt", ShadowToast.getTextOfLatestToast());
        quantity.setText("30");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Sorry! We currently have only 25 pieces of Oxford Shirt available.", ShadowToast.getTextOfLatestToast());
        assertEquals("2", quantity.getText().toString());
        quantity.setText("3");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        inCart(cart, "Items (4)");

        click(row(cart, "Bluetooth Speaker").findViewById(R.id.txt_edit_item));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((Spinner) edit.findViewById(R.id.spinner_product_quantity)).setSelection(3);
        edit.findViewById(R.id.btn_add_edited_item).performClick();
        inCart(cart, "Items (7)");
        // The guest's cart is kept on the device.
        ArrayList<CartItem> saved = (ArrayList<CartItem>) send(9, "TAG", "list").getSerializable("list");
        assertEquals(3, saved.get(0).getQuantity());
        assertEquals(4, saved.get(1).getQuantity());
    }

    @Test
    public void customerRemovesAnItemFromTheCartOnTheBackend() throws Exception {
        JsonObject customer = customer();
        ShoppingCartFragment cart = guestCart("101", "101-M", 2, "110", "AU-SP", 1);
        inCart(cart, "Place order").performClick();
        logIn(customer);
        assertEquals(2, serverCart(customer).size());

        click(row(cart, "Bluetooth Speaker").findViewById(R.id.txt_remove_item));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(row(cart, "Bluetooth Speaker").findViewById(R.id.txt_remove_item));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inCart(cart, "Items (2)");
        JsonObject lines = serverCart(customer);
        assertEquals(1, lines.size());
        assertEquals("Oxford Shirt", lines.entrySet().iterator().next().getValue().getAsJsonObject().get("product").getAsString());
    }

    @Test
    public void couponNeedsALoginAndTheBackendChecksIt() throws Exception {
        JsonObject customer = customer();
        ShoppingCartFragment cart = guestCart("103", "103-W32", 1);
        EditText code = (EditText) cart.getView().getRootView().findViewById(R.id.shopping_apply_coupon_et);
        TextView apply = inCart(cart, "Apply");
        apply.performClick(); // an empty code is not sent
        code.setText("BOGUS");
        apply.performClick();
        logIn(customer);
        for (Intent i; (i = Shadows.shadowOf(home).getNextStartedActivity()) != null; ) {
            assertNotEquals("one login for one code", LoginActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
        }
        apply.performClick();
        inCart(cart, "Coupon BOGUS is not valid");
        code.setText("SAVE10");
        apply.performClick();
        inCart(cart, "10% off, you save 149.9");
        assertEquals("SAVE10", ((TextView) cart.getView().getRootView().findViewById(R.id.shopping_cart_applied_coupon_code_tv)).getText().toString());
    }

    @Test
    public void failedSyncIsListedAndRetried() throws Exception {
        JsonObject customer = customer();
        String userId = customer.get("user_id").getAsString();
        // From another device: 15 of the 20 vases in stock are already in the customer's cart.
        backend("POST", "cart", "{\"user_id\":\"" + userId + "\",\"product_id\":\"112\",\"amount\":15}");
        ShoppingCartFragment cart = guestCart("112", "DC-VS", 10, "105", "DR-WR", 1);
        inCart(cart, "Place order").performClick();
        logIn(customer);
        Dialog failed = ShadowDialog.getLatestDialog();
        View list = failed.findViewById(R.id.sync_failed_items_listview);
        waitUntil("the failed item", () -> findText(list, "Only 20 of Ceramic Vase left in stock") != null);
        inCart(cart, "Items (16)");

        // The vases are taken out of the cart on the other device, and the sync is retried.
        for (Map.Entry<String, com.google.gson.JsonElement> line : serverCart(customer).entrySet()) {
            backend("DELETE", "cart?user_id=" + userId, "{\"user_id\":\"" + userId + "\",\"cart_id\":\"" + line.getKey() + "\"}");
        }
        ((android.app.AlertDialog) failed).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        inCart(cart, "Items (10)");
        assertTrue(!failed.isShowing());
    }

    @Test
    public void placingTheOrderLogsTheGuestInAndOpensTheAddresses() throws Exception {
        JsonObject customer = customer();
        ShoppingCartFragment cart = guestCart("110", "AU-SP", 1);
        inCart(cart, "Place order").performClick();
        LoginActivity login = logIn(customer);
        assertTrue(login.getIntent().getBooleanExtra("isFromPlaceOrder", false));
        inCart(cart, "Place order").performClick();
        MyAddressesActivity addresses = next(home, MyAddressesActivity.class);
        assertEquals(1999f, addresses.getIntent().getFloatExtra("payment_amount", 0), 0);
    }
}
