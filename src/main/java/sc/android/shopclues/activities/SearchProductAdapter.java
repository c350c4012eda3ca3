/*
 * Feeds a RecyclerView of search results in which the products are followed by one footer row;
 * with no products the footer is the only row. gridMode picks the view type, the view type picks
 * the layout and holder class, and onBindViewHolder fills either a full grid card (image, wish and
 * share icons, prices) or a one-line title row. The wish and share listeners are single shared
 * instances that find the tapped product from the position stored in the icon's tag. products,
 * activity and gridMode are read directly by the holders and listeners.
 */
package sc.android.shopclues.activities;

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

import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ProductVariant;
import sc.android.shopclues.R;

public class SearchProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int productItemType;

    final SearchProductActivity activity;
    private final View footerView;
    ArrayList<ProductInfo> products;
    boolean gridMode;

    private Bitmap likeIcon;
    private Bitmap likeHoverIcon;
    private SearchWishlistClickListener wishlistListener;
    private SearchShareClickListener shareListener;

    /**
     * The raw products list is stored as given, not copied; gridMode is first set true and then
     * overwritten by grid. The two heart bitmaps are decoded once here and reused for every row,
     * as are the two click listeners.
     */
    public SearchProductAdapter(SearchProductActivity activity, ArrayList products, boolean grid, View footerView) {
        likeIcon = null;
        likeHoverIcon = null;
        wishlistListener = null;
        shareListener = null;
        gridMode = true;
        this.activity = activity;
        productItemType = 1;
        gridMode = grid;
        this.products = products;
        this.footerView = footerView;
        likeIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.like_icon);
        likeHoverIcon = BitmapFactory.decodeResource(activity.getResources(), R.drawable.like_icon_hover);
        wishlistListener = new SearchWishlistClickListener(this);
        shareListener = new SearchShareClickListener(this);
    }

    // The footer follows the last product, or stands alone when there are no products.
    public boolean isFooterPosition(int position) {
        // Example: with 4 products only position 4 is the footer; with a null or empty list only
        // position 0 is.
        boolean resultFlag = true;
        if (products != null && products.size() > 0)
            resultFlag = position == products.size();
        else if (position != 0)
            resultFlag = false;
        return resultFlag;
    }

    // View type 1 is a grid product, 3 is a list product, 2 is the footer.
    @Override
    public int getItemViewType(int position) {
        return isFooterPosition(position) ? 2 : (gridMode ? 1 : 3);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // An unknown view type falls through to default and returns null.
        RecyclerView.ViewHolder viewHolder = null;
        switch (i) {
            case 1:
            case 3:
                if (i == 1) {
                    // The layout follows the view type, which getItemViewType derives from
                    // gridMode.
                    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_grid_item, null);
                    viewHolder = new ProductGridViewHolder(this, v);
                } else {
                    View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.activity_search_product_list_row, null);
                    viewHolder = new ProductListViewHolder(this, v);
                }
                break;
            case 2:
                // Every footer holder wraps the same footerView instance passed to the
                // constructor.
                viewHolder = new FooterViewHolder(this, footerView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        switch (viewHolder.getItemViewType()) {
            case 1:
            case 3:
                // Only product view types reach this get, so position is below products.size() and
                // the footer position never indexes the list.
                final ProductInfo infoData = products.get(position);
                if (viewHolder.getItemViewType() == 1) {
                    ProductGridViewHolder holder = (ProductGridViewHolder) viewHolder;

                    if (infoData.isOutOfStock())
                        holder.outOfStockLayout.setVisibility(View.VISIBLE);
                    else
                        holder.outOfStockLayout.setVisibility(View.INVISIBLE);

                    holder.titleText.setText(infoData.getTitle());
                    holder.wishIcon.bringToFront();
                    ArrayList<ProductImage> images = infoData.getImages();
                    // The holder may be recycled from another product, so any pending Picasso load
                    // into it is cancelled and the spinner and placeholder are reset before a new
                    // load starts; otherwise a late image from the earlier product could land in
                    // this row.
                    Picasso.with(activity).cancelRequest(holder.productImage);
                    holder.progressBar.setVisibility(View.GONE);
                    holder.productImage.setImageResource(R.drawable.icon_product_no_image);
                    // With no images, the placeholder set just above stays and no load starts.
                    if (images != null && images.size() > 0) {
                        ProductImage img = images.get(0);
                        if (!TextUtils.isEmpty(img.getUrl())) {
                            // The image is resized to the full screen width and the
                            // home_page_item_height dimension, then center-cropped;
                            // ProductImageCallback hides the spinner when the load ends.
                            int w = activity.getResources().getDisplayMetrics().widthPixels;
                            int h = (int) activity.getResources().getDimension(R.dimen.home_page_item_height);
                            holder.progressBar.setVisibility(View.VISIBLE);
                            Picasso.with(activity).load(img.getUrl()).resize(w, h).centerCrop().into(holder.productImage, new ProductImageCallback(this, holder));
                        } else {
                            holder.productImage.setImageResource(R.drawable.icon_product_no_image);
                        }
                    }

                    // -1 means the product is not on the wish list
                    int index = activity.dataLoader.indexOfRecentItem(infoData);
                    if (index != -1)
                        holder.wishIcon.setImageBitmap(likeHoverIcon);
                    else
                        holder.wishIcon.setImageBitmap(likeIcon);
                    // The shared wishlist and share listeners find the product through this
                    // position tag, so it is rewritten on each bind.
                    holder.wishIcon.setTag(position);
                    holder.wishIcon.setOnClickListener(wishlistListener);
                    holder.shareIcon.setTag(position);
                    holder.shareIcon.setOnClickListener(shareListener);

                    // ORing keeps the existing paint flags and only adds strike-through, so
                    // repeated binds give the same result.
                    holder.mrpText.setPaintFlags(holder.mrpText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    try {
                        if (infoData.getVariants() != null && infoData.getVariants().size() > 0) {
                            // Only the first variant's prices are shown.
                            ProductVariant varient = infoData.getVariants().get(0);
                            float mrpPrice = varient.getListPrice();
                            float discountedPrice = varient.getPrice();
                            if (mrpPrice > 0) {
                                holder.mrpText.setVisibility(View.VISIBLE);
                                holder.mrpText.setText(activity.appSession.formatCurrency(String.valueOf(mrpPrice)));
                            } else {
                                holder.mrpText.setVisibility(View.GONE);
                            }
                            holder.discountedPriceText.setText(activity.appSession.formatCurrency(String.valueOf(discountedPrice)));

                            float discountPer = varient.getDiscountPercent();
                            if (discountPer > 0) {
                                // Example: 12.5 shows as "12.5%  off", 33.333 as "33.33%  off" and
                                // 20.0 as "20%  off".
                                DecimalFormat df = new DecimalFormat("#.##");
                                String discounttxt = df.format(discountPer);
                                holder.discountPercentText.setVisibility(View.VISIBLE);
                                holder.discountPercentText.setText((discounttxt + "%  off"));
                            } else {
                                // Without a positive discount the MRP is hidden even when the list
                                // price is positive.
                                holder.mrpText.setVisibility(View.GONE);
                                holder.discountPercentText.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            holder.mrpText.setVisibility(View.GONE);
                            holder.discountedPriceText.setText("");
                            holder.discountPercentText.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception ec) {
                        // A failure while filling prices is reported and the bind goes on, so the
                        // row still gets its click listener below.
                        new CrashReportTask(activity, ec, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                    }
                    // A new opener is made on each bind so it captures this row's current product.
                    holder.rootView.setOnClickListener(new ProductDetailsOpener(this, infoData));

                    holder.position = position;
                    holder.rootView.setTag(holder);
                } else {
                    ProductListViewHolder holder = (ProductListViewHolder) viewHolder;
                    holder.rowText.setText((infoData.getTitle()));
                    holder.position = position;
                    holder.rootView.setTag(holder);
                    // List rows use the opener that catches and reports failures instead of the
                    // plain one.
                    holder.rootView.setOnClickListener(new SafeProductDetailsOpener(this, infoData));
                }
            // The product case falls through to default, which only breaks.
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 5 products give 6 rows, positions 0 to 4 for products and 5 for the footer; a
        // null or empty list gives 1.
        return products != null && products.size() > 0 ? products.size() + 1 : 1;
    }
}
