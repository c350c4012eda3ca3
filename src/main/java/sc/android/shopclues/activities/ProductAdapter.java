/*
 * Binds ProductActivity.products into a RecyclerView as grid or list rows followed by one footer
 * row whose view the caller supplies. With n products, positions 0 to n-1 are products and
 * position n is the footer; with a null or empty list, the only position, 0, is the footer. The
 * activity's gridView flag decides the row layout both when holders are created and when they are
 * bound. Every row shares one wishlist listener and one share listener, which find their product
 * through the position stored as the icon's tag, while each row gets its own click listener
 * holding its ProductInfo.
 */
package sc.android.shopclues.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;

import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductVariant;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One view instance, handed to every footer holder this adapter creates.
     */
    private final View footerView;
    final Context context;
    final ProductActivity activity;
    private final int productViewType = 1;
    /**
     * Decoded once in the constructor and shared by all rows; likeHoverIcon marks products found
     * in the cart's recent items.
     */
    private Bitmap likeIcon = null, likeHoverIcon = null;
    /**
     * Single instances shared by all rows; they read the row position from the tapped view's tag.
     */
    private WishlistClickListener wishlistListener = null;
    private ShareClickListener shareListener = null;
    private Picasso imageLoader;

    public ProductAdapter(ProductActivity activity, View footerView, Context context) {
        this.activity = activity;
        this.context = context;
        this.footerView = footerView;

        likeIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon);
        likeHoverIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.like_icon_hover);
        wishlistListener = new WishlistClickListener(this);
        shareListener = new ShareClickListener(this);
        imageLoader = Picasso.with(this.context);
    }

    /**
     * Example: with 5 products only position 5 is the footer; with products null or empty only
     * position 0 is.
     */
    public boolean isFooter(int position) {
        if ((activity.products != null) && (activity.products.size() > 0)) {
            if (position == activity.products.size()) {
                return true;
            }
            return false;
        }
        if (position == 0) {
            return true;
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the footer and type 1 a product row; onCreateViewHolder and onBindViewHolder
        // switch on these same values.
        return (isFooter(position)) ? 2 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                // The layout is fixed when the holder is created, and bind casts by the current
                // gridView value, so the flag must not differ between creating and binding a
                // holder.
                if (activity.gridView) {
                    View gridItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_grid_item, null);
                    return new GridViewHolder(this, gridItemView);
                }
                View listItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_item, null);
                return new ListViewHolder(this, listItemView);
            case 2:
                // Returns a holder around the same footerView every time; the footer row needs no
                // binding.
                return new ButtonViewHolder(this, this.footerView);
            default:
                break;
        }
        // Reached only for a view type other than 1 or 2, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ArrayList<ProductImage> images;
        int wishlistIndex;
        Bitmap bitmap;

        switch (holder.getItemViewType()) {
            case 1:
                // Both branches do the same work (out-of-stock badge, title, first image, wish
                // icon, share icon, prices, item click) and differ in hidden-view visibility,
                // image sizing and the click transition.
                if (this.activity.gridView){

                    GridViewHolder gridHolder = (GridViewHolder) holder;
                    // Type 1 is only given to positions below products.size(), so this index is in
                    // range.
                    ProductInfo productInfo = this.activity.products.get(position);

                    // INVISIBLE keeps the badge's space in the grid cell; the list branch uses
                    // GONE instead.
                    if (productInfo.isOutOfStock()) {
                        gridHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        gridHolder.outOfStockLayout.setVisibility(View.INVISIBLE);
                    }
                    gridHolder.titleText.setText(productInfo.getTitle());

                    // Raised so the wish icon draws above its sibling views.
                    gridHolder.wishIcon.bringToFront();
                    images = productInfo.getImages();
                    // Cancels any load still running for this recycled ImageView so an earlier
                    // product's image cannot land in this row.
                    imageLoader.cancelRequest(gridHolder.productImage);
                    // The placeholder is set before loading so a stale picture never shows while
                    // the new image loads or when there is none.
                    gridHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).getUrl())) {
                        ProductImage image = images.get(0);
                        imageLoader.load(image.getUrl())
                                .into(gridHolder.productImage, new GridImageLoadCallback(this, gridHolder));
                    } else {
                        gridHolder.imageProgressBar.setVisibility(View.GONE);
                    }

                    // -1 means the product is not among the cart's recent items, so the plain like
                    // icon is shown.
                    wishlistIndex = this.activity.cart.indexOfRecentItem(productInfo);
                    bitmap = wishlistIndex != -1 ? likeHoverIcon : likeIcon;
                    gridHolder.wishIcon.setImageBitmap(bitmap);
                    // The position tag is what WishlistClickListener and ShareClickListener use to
                    // look up the product.
                    gridHolder.wishIcon.setTag(Integer.valueOf(position));
                    gridHolder.wishIcon.setOnClickListener(wishlistListener);

                    gridHolder.shareIcon.setTag(Integer.valueOf(position));
                    gridHolder.shareIcon.setOnClickListener(shareListener);

                    // OR-ing the strike-through flag is idempotent, so repeated binds of a
                    // recycled row leave it set once.
                    gridHolder.priceMrp.setPaintFlags(gridHolder.priceMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    try {

                        float price , discountPercentage, mrp;
                        String strDiscountPercentage;
                        DecimalFormat twoDForm;

                        // Only the first variant drives the prices. With no variants, the price
                        // views are cleared.
                        if (productInfo.getVariants() != null && productInfo.getVariants().size() > 0) {

                            ProductVariant variant = productInfo.getVariants().get(0);
                            price = variant.getPrice();

                            // The float is passed in its string form, for example 499.0f becomes
                            // "499.0", before formatCurrency.
                            gridHolder.priceDiscounted.setText(this.activity.session.formatCurrency(String.valueOf(price)));
                            discountPercentage = variant.getDiscountPercent();

                            // Example: 33.333f formats as "33.33% off" and 40f as "40% off"; a
                            // zero or negative discount hides the MRP and discount views.
                            if (discountPercentage > 0) {
                                twoDForm = new DecimalFormat("#.##");
                                strDiscountPercentage = twoDForm.format(discountPercentage);
                                gridHolder.discountPercent.setVisibility(View.VISIBLE);
                                gridHolder.discountPercent.setText(strDiscountPercentage + "% off");
                                mrp = variant.getListPrice();
                                // The struck-through MRP appears only with a positive discount and
                                // a positive list price.
                                if (mrp > 0) {

                                    gridHolder.priceMrp.setVisibility(View.VISIBLE);
                                    gridHolder.priceMrp.setText(this.activity.session.formatCurrency(String.valueOf(mrp)));

                                } else {
                                    gridHolder.priceMrp.setVisibility(View.GONE);
                                }
                            } else {
                                gridHolder.priceMrp.setVisibility(View.GONE);
                                gridHolder.discountPercent.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            gridHolder.priceDiscounted.setText("");
                            gridHolder.priceMrp.setVisibility(View.GONE);
                            gridHolder.discountPercent.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {

                        // A failure while binding prices is reported and binding continues, so the
                        // click listener and position below are still set.
                        CrashReportTask crashReportTask = new CrashReportTask(this.activity, e,
                                this.activity.getResources().getString(R.string.app_id),
                                this.activity.getResources().getString(R.string.api_key),
                                getClass().getSimpleName()
                        );
                        crashReportTask.execute();
                    }

                    // A new listener per bind captures this row's ProductInfo; grid taps open
                    // details with a slide transition.
                    gridHolder.itemView.setOnClickListener(new ProductDetailsClickListener(this, productInfo));

                    // Storing the holder as the row's tag lets code holding only the view reach
                    // the holder and its position.
                    gridHolder.position = position;
                    gridHolder.itemView.setTag(gridHolder);
                }

                else
                {

                    ListViewHolder listHolder = (ListViewHolder) holder;

                    /* update view with product information */
                    final ProductInfo productInfo = this.activity.products.get(position);

                    // Unlike the grid, the list collapses the out-of-stock badge with GONE when
                    // the product is in stock.
                    if (productInfo.isOutOfStock()) {
                        listHolder.outOfStockLayout.setVisibility(View.VISIBLE);
                    } else {
                        listHolder.outOfStockLayout.setVisibility(View.GONE);
                    }

                    listHolder.titleText.setText(productInfo.getTitle());

                    listHolder.wishIcon.bringToFront();

                    images = productInfo.getImages();
                    // Same cancel-then-placeholder order as the grid branch, for the same reason.
                    imageLoader.cancelRequest(listHolder.productImage);
                    listHolder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    if (images != null && images.size() > 0) {

                        final ProductImage image = images.get(0);

                        // List rows skip loading for an empty URL and hide the spinner instead.
                        // Grid rows also skip an empty URL.
                        if(!TextUtils.isEmpty(image.getUrl())) {
                            // List images are resized to the dimens_70 by dimens_100 dimensions
                            // and center-cropped; grid images load at their own size.
                            imageLoader.load(image.getUrl())
                                    .resize((int) this.activity.getResources().getDimension(R.dimen.dimens_70), (int) this.activity.getResources().getDimension(R.dimen.dimens_100)).centerCrop()
                                    .into(listHolder.productImage, new ListImageLoadCallback(this, listHolder));
                        }else{
                            listHolder.imageProgressBar.setVisibility(View.GONE);
                        }
                    }
                    else{
                        listHolder.imageProgressBar.setVisibility(View.GONE);

                    }

                    wishlistIndex = this.activity.cart.indexOfRecentItem(productInfo);
                    bitmap = wishlistIndex != -1 ? likeHoverIcon : likeIcon;
                    listHolder.wishIcon.setImageBitmap(bitmap);
                    listHolder.wishIcon.setTag(Integer.valueOf(position));
                    listHolder.wishIcon.setOnClickListener(wishlistListener);

                    // The share icon is forced visible on every bind, while the grid branch leaves
                    // its visibility alone.
                    listHolder.shareIcon.setVisibility(View.VISIBLE);
                    listHolder.shareIcon.setTag(Integer.valueOf(position));
                    listHolder.shareIcon.setOnClickListener(shareListener);

                    listHolder.priceMrp.setPaintFlags(listHolder.priceMrp.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    try {
                        if (productInfo.getVariants() != null && productInfo.getVariants().size() > 0) {

                            ProductVariant variant = productInfo.getVariants().get(0);
                            float price = variant.getPrice();

                            listHolder.priceDiscounted.setText(this.activity.session.formatCurrency(String.valueOf(price)));
                            float discountPercentage = variant.getDiscountPercent();
                            if (discountPercentage > 0) {

                                DecimalFormat twoDForm = new DecimalFormat("#.##");
                                String strDiscountPercentage = twoDForm.format(discountPercentage);
                                listHolder.discountPercent.setVisibility(View.VISIBLE);
                                listHolder.discountPercent.setText(strDiscountPercentage + "% off");

                                float mrp = variant.getListPrice();
                                if (mrp > 0) {

                                    listHolder.priceMrp.setVisibility(View.VISIBLE);
                                    listHolder.priceMrp.setText(this.activity.session.formatCurrency(String.valueOf(mrp)));

                                }else{
                                    listHolder.priceMrp.setVisibility(View.GONE);}

                            }else{
                                listHolder.priceMrp.setVisibility(View.GONE);
                                // The list uses GONE where the grid uses INVISIBLE, so a row
                                // without a discount gives up that space.
                                listHolder.discountPercent.setVisibility(View.GONE);
                            }
                        } else {
                            listHolder.priceDiscounted.setText("");
                            listHolder.priceMrp.setVisibility(View.GONE);
                            listHolder.discountPercent.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        CrashReportTask crashReportTask = new CrashReportTask(
                                this.activity, e,
                                this.activity.getResources().getString(R.string.app_id),
                                this.activity.getResources().getString(R.string.api_key),
                                getClass().getSimpleName()
                        );
                        crashReportTask.execute();}

                    // List taps open details with a scale-up animation from the tapped row instead
                    // of the grid's slide.
                    listHolder.itemView.setOnClickListener(new ScaleUpProductClickListener(this, productInfo));

                    listHolder.position = position;
                    listHolder.itemView.setTag(listHolder);
                }

                break;
            // Footer rows, type 2, land here and are not bound.
            default:
                break;
        }

    }

    @Override
    public int getItemCount() {
        if (activity.products != null && activity.products.size() > 0) {
            return activity.products.size() + 1;
        }
        return 1;
    }
}
