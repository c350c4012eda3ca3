/*
 * Binds the profile screen's favourites list to RecyclerView rows. Each bind reads the product at
 * the row position and loads its first image with Picasso, or shows a placeholder. It shows prices
 * from the first variant and tags the remove, add-to-cart and share controls with the position for
 * the listeners shared across rows. The item count reads favourites directly, so callers change
 * that list and then call refresh.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;

import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductVariant;
import sc.android.shopclues.R;

public class WishListAdapter extends RecyclerView.Adapter<WishListViewHolder>  {

    final Context context;
    final ProfilePageFragment wishListScreen;
    /**
     * A single instance serves every row's add-to-cart button; each button carries its row
     * position as a tag.
     */
    private AddToCartClickListener addToCartListener = null;
    /**
     * Attached to each row's share icon; the remove icon uses the screen's removeClickListener
     * instead.
     */
    private ShareProductClickListener removeClickListener = null;
    private com.squareup.picasso.Picasso imageLoader = null;

    public WishListAdapter(ProfilePageFragment wishListFragment, Context context) {
        this.wishListScreen = wishListFragment;
        this.context = context;
        this.addToCartListener = new AddToCartClickListener(wishListFragment);
        Log.d(wishListFragment.tag, "WishListRecyclerDataAdapter created in constructor");
        this.removeClickListener = new ShareProductClickListener(wishListFragment);
        imageLoader = com.squareup.picasso.Picasso.with(this.context);
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    @Override
    public WishListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with a null parent, so the root's layout parameters from the XML are
        // not applied.
        View view = LayoutInflater.from(wishListScreen.activity).inflate(R.layout.wishlist_item, null);
        return new WishListViewHolder(this, view);
    }

    @Override
    public void onBindViewHolder(final WishListViewHolder wishListViewHolder, int position) {
        ProductInfo product = wishListScreen.favourites.get(position).getProduct();
        wishListViewHolder.removeImage.setColorFilter(wishListScreen.getResources().getColor(R.color.img_remove_color));
        // Any missing piece hides the spinner and shows the placeholder: no image list, an empty
        // list, a null first image or an empty url.
        if (product.getImages() != null && product.getImages().size() > 0) {
            ProductImage productImage = product.getImages().get(0);
            if (productImage != null) {
                String imageURL = productImage.getUrl();
                if (!TextUtils.isEmpty(imageURL)) {
                    // Images are resized to the dimens_70 by dimens_100 sizes and center-cropped.
                    // The callback hides the spinner, or shows the placeholder on error.
                    imageLoader.load(imageURL).resize((int) wishListScreen.getResources().getDimension(R.dimen.dimens_70), (int) wishListScreen.getResources().getDimension(R.dimen.dimens_100)).centerCrop().into(wishListViewHolder.productImage, new WishListImageCallback(this, wishListViewHolder.imageProgress, wishListViewHolder));
                } else {
                    if (wishListViewHolder.imageProgress != null) {
                        wishListViewHolder.imageProgress.setVisibility(View.GONE);
                    }
                    wishListViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                }
            } else {
                wishListViewHolder.imageProgress.setVisibility(View.GONE);
                wishListViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
            }
        } else {
            wishListViewHolder.imageProgress.setVisibility(View.GONE);
            wishListViewHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
        }
        wishListViewHolder.productName.setText(product.getTitle());
        // Prices come from the first variant only. With no variants the price views are
        // cleared.
        if (product.getVariants() != null && product.getVariants().size() > 0) {
            ProductVariant productVariant = product.getVariants().get(0);
            float listPrice = productVariant.getListPrice();
            float price = productVariant.getPrice();
            // formatCurrency takes a string, so 499.0f becomes "499.0" before it is formatted.
            wishListViewHolder.discountedPrice.setText(wishListScreen.cartManager.formatCurrency(String.valueOf(price)));
            float discountPercent = productVariant.getDiscountPercent();
            // The mrp shows only for a positive list price.
            if (listPrice > 0.0f) {
                wishListViewHolder.mrpPrice.setVisibility(View.VISIBLE);
                wishListViewHolder.mrpPrice.setText(wishListScreen.cartManager.formatCurrency(String.valueOf(listPrice)));
            } else
                wishListViewHolder.mrpPrice.setVisibility(View.GONE);
            // The percent is formatted with at most two decimals, so 12.5 shows "12.5% off" and
            // 12.0 shows "12% off".
            if (discountPercent > 0.0f) {
                DecimalFormat df = new DecimalFormat("#.##");
                String discountText = df.format(discountPercent);
                wishListViewHolder.discountPercent.setVisibility(View.VISIBLE);
                wishListViewHolder.discountPercent.setText(discountText + "% off");
            } else {
                // With no discount the mrp is hidden too, even when the list price is positive.
                wishListViewHolder.mrpPrice.setVisibility(View.GONE);
                wishListViewHolder.discountPercent.setVisibility(View.GONE);
            }
            // The strike-through flag is OR-ed in, keeping existing paint flags, so repeated binds
            // leave it set once.
            wishListViewHolder.mrpPrice.setPaintFlags(wishListViewHolder.mrpPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            wishListViewHolder.discountedPrice.setText("");
            wishListViewHolder.mrpPrice.setVisibility(View.GONE);
            wishListViewHolder.discountPercent.setVisibility(View.GONE);
        }
        // Position tags are rewritten on every bind because recycled rows move to new positions.
        wishListViewHolder.removeImage.setTag(position);
        wishListViewHolder.removeImage.setOnClickListener(wishListScreen.removeClickListener);
        wishListViewHolder.addToCartButton.setTag(position);
        wishListViewHolder.addToCartButton.setOnClickListener(addToCartListener);
        wishListViewHolder.shareIcon.setTag(position);
        wishListViewHolder.shareIcon.setOnClickListener(removeClickListener);
        // The whole-row click gets a new listener on each bind, carrying the product itself rather
        // than a position.
        wishListViewHolder.favoriteLayout.setOnClickListener(new WishListItemClickListener(this, product));
        wishListViewHolder.position = position;
        wishListViewHolder.itemView.setTag(wishListViewHolder);
    }

    @Override
    public int getItemCount() {
        // A null favourites list counts as zero rows instead of failing.
        return wishListScreen.favourites != null && wishListScreen.favourites.size() > 0 ? wishListScreen.favourites.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
            // Each position is its own view type, so a holder is reused only for the same
            // position.
            return position;
    }

}
