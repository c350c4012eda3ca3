/*
 * Feeds a RecyclerView with one row per cart item plus one footer row after the last item. Item
 * rows have view type 1 and are bound from the item's product and its chosen variant. For prices,
 * variant lookup, resources and click listeners, binding uses the owning ShoppingCartFragment. The
 * footer has view type 2 and reuses the single footer view passed to the constructor. Each bound
 * row stores its list position in view tags and in the holder, and the quantity listeners and the
 * fragment's remove listener read it later, so tags are only right for the list as it was at bind
 * time.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.model.ProductOption;
import sc.android.shopclues.R;

public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final View footerView;
    /**
     * Always 1 here, and returned as the view type of every position that is not the footer.
     */
    private final int itemType;
    /**
     * The list passed to the constructor, held directly. The quantity listeners index it by the
     * row position read from the quantityText tag.
     */
    ArrayList<CartItem> items;
    private com.squareup.picasso.Picasso imageLoader;
    final ShoppingCartFragment cartFragment;

    public CartAdapter(ShoppingCartFragment cartFragment,Context context, View footerView, ArrayList items) {
       this.cartFragment = cartFragment;
       this.itemType = 1;
        this.context = context;
        this.footerView = footerView;
        this.items = items;
        // One Picasso instance per adapter, used to load the first product image of each row.
        imageLoader = com.squareup.picasso.Picasso.with(this.context);
    }

    /**
     * True for the position just past the last item, e.g. 3 items make position 3 the footer. With
     * a null or empty list, position 0 counts as the footer, but getItemCount then reports 0, so
     * that row is never requested.
     */
    public boolean isFooterPosition(int position) {
        if (this.items == null || this.items.size() <= 0) {
            if (position == 0) {
                return true;
            }
            else
            {
                return false;
            }
        } else if (position == this.items.size()) {
            return true;
        }
        else
        {
            return false;
        }

    }

    // View type 2 is the footer after the last cart item.
    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return 2;
        } else {
            return this.itemType;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than 1 or 2.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_cart_item, null);
                viewHolder = new CartItemViewHolder(this, itemView);
                break;
            case 2:
                // The same footer view object is wrapped each time. Only one position is ever the
                // footer, so at most one footer row shows.
                viewHolder = new CartFooterViewHolder(this, this.footerView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int holderPosition) {

        switch (viewHolder.getItemViewType()) {
            case 1:
            CartItemViewHolder cartItemViewHolder = (CartItemViewHolder) viewHolder;
            // holderPosition is below items.size() here, because the footer position is the only
            // other position and it has view type 2.
            CartItem cartItem = this.items.get(holderPosition);

            cartItemViewHolder.removeImage.setColorFilter(this.cartFragment.getResources().getColor(R.color.img_remove_color));

                ProductInfo productInfo = cartItem.getProduct();

                // Only the first product image is shown. No images, or a null first image or an
                // empty URL, fall back to the placeholder drawable.
                if (productInfo.getImages() != null && productInfo.getImages().size() > 0) {
                    final ProductImage aImage = productInfo.getImages().get(0);
                    if (aImage != null && !TextUtils.isEmpty(aImage.getUrl())) {
                        this.imageLoader.load(aImage.getUrl()).into(cartItemViewHolder.productImage,new ImageLoadCallback(this, cartItemViewHolder));
                    } else {
                        cartItemViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    }
                } else {
                    cartItemViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                }

                cartItemViewHolder.productName.setText(productInfo.getTitle());
                cartItemViewHolder.quantityEdit.setText(String.valueOf(cartItem.getQuantity()));
                ProductVariant productVariant;
                ArrayList<ProductVariant> productVariants = productInfo.getVariants();
                String variantId = cartItem.getVariantId();

                // A product without variants shows only image, name and quantity. Shipping is
                // hidden and the price and option fields are hidden or cleared.
                if (productVariants == null || productVariants.size() <= 0) {
                    cartItemViewHolder.shippingLayout.setVisibility(View.GONE);
                    cartItemViewHolder.variantOne.setVisibility(View.GONE);
                    cartItemViewHolder.mrpPrice.setVisibility(View.GONE);
                    cartItemViewHolder.discountPercent.setVisibility(View.GONE);
                    // The price text is cleared rather than hidden, so a recycled row does not
                    // keep an earlier item's price.
                    cartItemViewHolder.discountedPrice.setText("");
                } else {
                    // Looks up the variant named by the cart item. When no variant matches, the
                    // product's first variant is used instead.
                    productVariant = cartFragment.productManager.findVariantById(productInfo, variantId);
                    if (productVariant == null) {
                        productVariant = productVariants.get(0);
                    }

                    float mrpPrice;
                    float sellPrice;
                    float discount;
                    String productName = "";
                   ArrayList<ProductOption> options = productVariant.getSelectedOptions();

                    // Builds the option label from the variant's option titles joined by " / ".
                    // Any title containing the default_title string is skipped, e.g. titles Red
                    // and XL give "Red / XL".
                    for (int i = 0; i < options.size(); ++i) {
                        String optionTitle = options.get(i).getTitle();
                        if (!optionTitle.contains(cartFragment.getResources().getString(R.string.default_title))) {
                            if (!TextUtils.isEmpty(productName)) {
                                productName += " / ";
                            }
                            productName += optionTitle;
                        }
                    }

                    if (!TextUtils.isEmpty(productName)) {
                        cartItemViewHolder.variantOne.setVisibility(View.VISIBLE);
                        cartItemViewHolder.variantOne.setText(productName);
                    } else {
                        cartItemViewHolder.variantOne.setVisibility(View.GONE);
                    }

                    mrpPrice = productVariant.getListPrice();
                    sellPrice = productVariant.getPrice();

                    // The MRP shows only for a positive list price, but the discount branch below
                    // can hide it again.
                    if (mrpPrice > 0) {
                        cartItemViewHolder.mrpPrice.setVisibility(View.VISIBLE);
                        String mrpStr = cartFragment.priceFormatter.formatCurrency(String.valueOf(mrpPrice));
                        cartItemViewHolder.mrpPrice.setText(mrpStr);
                    } else {
                        cartItemViewHolder.mrpPrice.setVisibility(View.GONE);
                    }

                    // The selling price is shown for every variant, formatted by the fragment's
                    // priceFormatter from the float's string form.
                    String disText = cartFragment.priceFormatter.formatCurrency(String.valueOf(sellPrice));
                    cartItemViewHolder.discountedPrice.setText(disText);

                    // The discount is read from the variant only when a list price exists. A list
                    // price of 0 forces it to 0, which hides both the MRP and the discount.
                    if (mrpPrice != 0) {
                        discount = productVariant.getDiscountPercent();
                    } else {
                        discount = 0;
                    }

                    if (discount > 0) {
                        // Up to two decimals, with trailing zeros dropped: a discount of 12.5
                        // shows as "12.5% off" and 20.0 shows as "20% off".
                        DecimalFormat f = new DecimalFormat("#.##");
                        String offerStr = f.format(discount);
                        cartItemViewHolder.discountPercent.setVisibility(View.VISIBLE);
                        cartItemViewHolder.discountPercent.setText(offerStr + "% off");
                    } else {
                        // Without a positive discount the MRP is hidden as well, so a
                        // struck-through price appears only next to a discount.
                        cartItemViewHolder.mrpPrice.setVisibility(View.GONE);
                        cartItemViewHolder.discountPercent.setVisibility(View.GONE);
                    }
                    // The strike-through flag is OR-ed in on every bind, keeping the other paint
                    // flags, whether or not the MRP is visible.
                    cartItemViewHolder.mrpPrice.setPaintFlags(cartItemViewHolder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    boolean requireShipping = productVariant.isShippable();

                    if (requireShipping) {
                        cartItemViewHolder.shippingLayout.setVisibility(View.VISIBLE);
                        // A positive shipping charge is shown as a formatted amount. A zero charge
                        // shows the shipping_applicable string instead.
                        if (productVariant.getShippingCharge() > 0) {
                            String shippingText = cartFragment.priceFormatter.formatCurrency(String.valueOf(productVariant.getShippingCharge()));
                            cartItemViewHolder.shippingValue.setText(shippingText);
                        } else {
                            cartItemViewHolder.shippingValue.setText(cartFragment.getResources().getString(R.string.shipping_applicable));
                        }

                    } else {
                        cartItemViewHolder.shippingLayout.setVisibility(View.GONE);
                    }
                }

                // The position is stored on the remove views for the fragment's shared remove
                // listener. It is also stored on quantityText, where both quantity listeners read
                // it.
                cartItemViewHolder.removeImage.setTag(Integer.valueOf(holderPosition));
                cartItemViewHolder.removeText.setTag(Integer.valueOf(holderPosition));
                // Remove and edit views use listeners shared across all rows, so those listeners
                // must find the row from the view itself. Only the remove views carry a position
                // tag.
                cartItemViewHolder.removeImage.setOnClickListener(cartFragment.removeItemListener);
                cartItemViewHolder.removeText.setOnClickListener(cartFragment.removeItemListener);
                cartItemViewHolder.quantityText.setTag(Integer.valueOf(holderPosition));

                // A new editor listener is made on each bind and captures this position. The focus
                // listener reads the tag instead.
                cartItemViewHolder.quantityEdit.setOnEditorActionListener(new QuantityEditorActionListener(this,cartItemViewHolder, holderPosition));
                cartItemViewHolder.quantityEdit.setOnFocusChangeListener(new QuantityFocusListener(this,cartItemViewHolder));

                cartItemViewHolder.editImage.setOnClickListener(cartFragment.editItemListener);
                cartItemViewHolder.editText.setOnClickListener(cartFragment.editItemListener);

                // Tapping the image area opens details for the product and cart item bound to this
                // row.
                cartItemViewHolder.userImageLayout.setOnClickListener(new ProductDetailsClickListener(this,productInfo, cartItem));
                cartItemViewHolder.position = holderPosition;
                // The holder, now carrying its position, is stored in the row layout's tag.
                cartItemViewHolder.itemLayout.setTag(cartItemViewHolder);
                break;
        }
    }



    @Override
    public int getItemCount() {
        if (this.items != null && this.items.size() > 0) {
            // One extra row for the footer. A null or empty list shows nothing at all, not even
            // the footer.
            return this.items.size() + 1;
        }
        return 0;
    }
}
