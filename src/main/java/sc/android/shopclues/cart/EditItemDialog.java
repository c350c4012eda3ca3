/*
 * Shows a dialog for editing one cart item's quantity. onCreate inflates the layout and calls
 * bindItemViews, which reads the item at position from the SessionStore cart list, fills the title
 * and variant option text, and wires the confirm and cancel buttons. It then calls
 * setupQuantitySpinner, which fills the spinner and preselects the current quantity. bindItemViews
 * must run first because it sets selectedVariant, which the spinner uses to cap the quantity list.
 * Confirming hands the chosen quantity to the cart screen's updateCartQuantity.
 */
package sc.android.shopclues.cart;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductOption;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.R;

public class EditItemDialog extends Dialog {
    /**
     * Index of the edited item in the SessionStore cart list; both helper methods and the confirm
     * listener index by it.
     */
    int position = 0;
    ShoppingCartFragment owner = null;
    Spinner quantitySpinner = null;
    /**
     * Set by bindItemViews only when the product has variants and one matches the item's variant
     * id; otherwise it stays null.
     */
    ProductVariant selectedVariant = null;
    final ShoppingCartFragment cartScreen;

    /**
     * The dialog attaches to caller's activity. caller is kept as cartScreen for data and
     * callbacks, and owner is used only for the spinner adapter's context.
     */
    public EditItemDialog(ShoppingCartFragment caller, ShoppingCartFragment owner, int position) {
        super(caller.getActivity());
        this.cartScreen = caller;
        this.owner = owner;
        this.position = position;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shopping_cart_edit_item);
        bindItemViews();
        setupQuantitySpinner();
    }

    private void bindItemViews() {
        TextView productTitle, dialogDescriptionMain, dialogDescriptionSub, dialogDescriptionAttribute;
        Button addEditedItemButton, CancelEditItemButton;
        try {
            ArrayList<CartItem> cartItem = SessionStore.getInstance(cartScreen.activity).getCartItems();
            CartItem item = cartItem.get(position);
            ProductInfo pInfo = item.getProduct();
            productTitle = (TextView) findViewById(R.id.txt_product_title);
            productTitle.setText(pInfo.getTitle());
            if (pInfo.getVariants() != null && pInfo.getVariants().size() > 0) {
                selectedVariant = cartScreen.productManager.findVariantById(pInfo, item.getVariantId());
            }
            // Without options or a matched variant, the whole product-info block is hidden.
            if (pInfo.getOptions() != null && selectedVariant != null) {
                dialogDescriptionMain = (TextView) findViewById(R.id.txt_product_variant_option_1);
                dialogDescriptionSub = (TextView) findViewById(R.id.txt_product_variant_option_2);
                dialogDescriptionAttribute = (TextView) findViewById(R.id.txt_product_variant_option_3);
                String optionText = "";
                ArrayList<ProductOption> options = selectedVariant.getSelectedOptions();
                // Option titles are joined with " / ", so options Red and XL give "Red / XL".
                for (int i = 0; i < options.size(); i++) {
                    optionText += options.get(i).getTitle();
                    if (i < options.size() - 1)
                        optionText += " / ";
                }
                dialogDescriptionMain.setText(optionText);
            } else {
                findViewById(R.id.layout_product_info).setVisibility(View.GONE);
            }
            addEditedItemButton = (Button) findViewById(R.id.btn_add_edited_item);
            addEditedItemButton.setOnClickListener(new EditItemConfirmListener(this, cartItem));
            CancelEditItemButton = (Button) findViewById(R.id.btn_cancel_edit_item);
            CancelEditItemButton.setOnClickListener(new EditItemCancelListener(this));
        } catch (Exception ex) {
            // Any failure while binding, such as an out-of-range position, stops binding at that
            // point and is reported through CrashReportTask.
            new CrashReportTask(cartScreen.getActivity(), ex, cartScreen.getResources().getString(R.string.app_id), cartScreen.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
        }
    }

    private void setupQuantitySpinner() {
        ArrayList<String> quantityList = new ArrayList<String>();
        // The default cap is 100 quantities. A tracked variant replaces it with its own quantity,
        // so 5 gives choices 1 to 5.
        int limit = 100;
        // On the zepo platform the list is always 1 to 998, whatever the variant.
        if (!AppState.dataStore.getPlatform().equalsIgnoreCase("zepo")) {
            if (selectedVariant != null && selectedVariant.isTracked()) {
                quantityList.clear();
                limit = selectedVariant.getQuantity();
            }
            for (int i = 0; i < limit; i++) {
                quantityList.add("" + (i + 1));
            }
        } else {
            for (int i = 1; i < 999; i++) {
                quantityList.add("" + i);
            }
        }
        ArrayAdapter<String> quantityAdapter = new ArrayAdapter<String>(owner.getActivity(), R.layout.custom_spinner_layout, quantityList);
        quantitySpinner = (Spinner) findViewById(R.id.spinner_product_quantity);
        quantitySpinner.setAdapter(quantityAdapter);
        ArrayList<CartItem> cartItems = SessionStore.getInstance(cartScreen.activity).getCartItems();
        int selectedQuantity = cartItems.get(position).getQuantity();

        // The current quantity is preselected only if it fits in the list. Otherwise the spinner
        // keeps its first entry, quantity 1.
        if (selectedQuantity > 0 && selectedQuantity <= quantityList.size()) {
            quantitySpinner.setSelection(selectedQuantity - 1);
        }
    }
}
