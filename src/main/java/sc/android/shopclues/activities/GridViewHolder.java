/*
 * Caches the subviews of one product_grid_item row so ProductAdapter can bind a product without
 * repeated lookups. Every view field is looked up once in the constructor; position is filled in
 * on each bind.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sc.android.shopclues.R;

public class GridViewHolder extends RecyclerView.ViewHolder {
    final ProductAdapter adapter;
    /**
     * Adapter position last bound into this row; the row's itemView tag points back to this
     * holder.
     */
    int position;
    ProgressBar imageProgressBar;
    ImageView productImage;
    ImageView shareIcon;

    TextView titleText;
    TextView priceDiscounted;
    TextView priceMrp;
    TextView discountPercent;

    ImageView wishIcon;
    LinearLayout outOfStockLayout;
    /**
     * Same view as the one passed to super, kept here as a package-visible field.
     */
    View itemView;

    public GridViewHolder(ProductAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        // Each id must exist in product_grid_item, otherwise the field stays null and binding
        // fails on it.
        imageProgressBar = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
        titleText = (TextView) itemView.findViewById(R.id.txt_product_title);
        productImage = (ImageView) itemView.findViewById(R.id.imageview_product);
        wishIcon = (ImageView) itemView.findViewById(R.id.imageview_wish_icon);
        outOfStockLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_out_of_stock);
        shareIcon = (ImageView) itemView.findViewById(R.id.imageview_share_icon);
        priceDiscounted = (TextView) itemView.findViewById(R.id.txt_price_discounted);
        priceMrp = (TextView) itemView.findViewById(R.id.txt_price_mrp);
        discountPercent = (TextView) itemView.findViewById(R.id.txt_discount_percent);
    }
}
