/*
 * Holds each view of one cart item row. All of them are found by id once, when the holder is
 * created, so binding never searches the layout again. CartAdapter fills these fields on each
 * bind. The quantity listeners read quantityEdit and the position tag on quantityText.
 */
package sc.android.shopclues.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sc.android.shopclues.R;

public class CartItemViewHolder extends RecyclerView.ViewHolder {
    final CartAdapter adapter;
    TextView availabilityText;
    TextView discountPercent;
    TextView discountedPrice;
    ImageView editImage;
    TextView editText;
    View itemLayout;
    TextView mrpPrice;
    TextView productName;
    RelativeLayout shippingLayout;
    TextView shippingValue;
    TextView variantOne;
    TextView variantThree;
    TextView variantTwo;
    RelativeLayout userImageLayout;
    ImageView productImage;
    /**
     * Editable quantity. CartAdapter sets its text to the item quantity and attaches both the
     * editor listener and the focus listener to it.
     */
    EditText quantityEdit;
    TextView quantityText;
    ImageView removeImage;
    TextView removeText;
   /**
    * The row position written by CartAdapter on each bind. It is 0 until the first bind.
    */
   int position;

  public CartItemViewHolder(CartAdapter cartAdapter,View itemView) {
        super(itemView);
     this.adapter = cartAdapter;
    // The whole row view. CartAdapter sets its tag to this holder.
    itemLayout = itemView;
        // Each lookup casts to the widget type the row layout must provide for that id. A layout
        // with a different type fails here with a ClassCastException when the holder is built.
        userImageLayout = (RelativeLayout) itemLayout.findViewById(R.id.layout_user_image);
        shippingLayout = (RelativeLayout) this.itemLayout.findViewById(R.id.shipping_charges_shopping_cart_relative_layout);
        productImage = (ImageView) this.itemLayout.findViewById(R.id.imgView_product_image);
        productName = (TextView) this.itemLayout.findViewById(R.id.txtview_product_name);
        shippingValue = (TextView) this.itemLayout.findViewById(R.id.shipping_charges_shopping_cart_value_textview);
        variantOne = (TextView) this.itemLayout.findViewById(R.id.shopping_cart_item_variant_option_1);
        variantTwo = (TextView) this.itemLayout.findViewById(R.id.shopping_cart_item_variant_option_2);
        variantThree = (TextView) this.itemLayout.findViewById(R.id.shopping_cart_item_variant_option_3);
        quantityEdit = (EditText) this.itemLayout.findViewById(R.id.cart_item_quantity_et);
        quantityText = (TextView) this.itemLayout.findViewById(R.id.cart_item_quantity_tv);
        discountedPrice = (TextView) this.itemLayout.findViewById(R.id.txt_price_discounted);
        mrpPrice = (TextView) this.itemLayout.findViewById(R.id.txt_price_mrp);
        discountPercent = (TextView) this.itemLayout.findViewById(R.id.txt_discount_percent);
        removeImage = (ImageView) this.itemLayout.findViewById(R.id.img_remove_item);
        removeText = (TextView) this.itemLayout.findViewById(R.id.txt_remove_item);
        editImage = (ImageView) this.itemLayout.findViewById(R.id.img_edit_item);
        editText = (TextView) this.itemLayout.findViewById(R.id.txt_edit_item);
        availabilityText = (TextView) this.itemLayout.findViewById(R.id.item_availability_textview);
    }
}
