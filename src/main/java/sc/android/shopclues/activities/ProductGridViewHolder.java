/*
 * Caches the child views of one product row so binding does not look them up again. The adapter's
 * gridMode decides once, at construction, which view IDs are looked up: grid mode finds the card's
 * image, title, wish and share icons and price texts, while the other branch maps to the list-row
 * IDs. The adapter writes position and the tag on rootView at bind time.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sc.android.shopclues.R;

public class ProductGridViewHolder extends RecyclerView.ViewHolder {

    View rootView;
    ProgressBar progressBar;
    TextView titleText;
    ImageView productImage;
    ImageView wishIcon;
    LinearLayout outOfStockLayout;
    ImageView shareIcon;
    TextView discountedPriceText;
    TextView mrpText;
    TextView discountPercentText;
    int position;
    final SearchProductAdapter adapter;

    public ProductGridViewHolder(SearchProductAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        rootView = itemView;
        // gridMode is read only when the holder is created, so a later change does not remap
        // existing holders.
        if (adapter.gridMode) {
            progressBar = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
            titleText = (TextView) itemView.findViewById(R.id.txt_product_title);
            productImage = (ImageView) itemView.findViewById(R.id.imageview_product);
            wishIcon = (ImageView) itemView.findViewById(R.id.imageview_wish_icon);
            outOfStockLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_out_of_stock);
            shareIcon = (ImageView) itemView.findViewById(R.id.imageview_share_icon);
            discountedPriceText = (TextView) itemView.findViewById(R.id.txt_price_discounted);
            mrpText = (TextView) itemView.findViewById(R.id.txt_price_mrp);
            discountPercentText = (TextView) itemView.findViewById(R.id.txt_discount_percent);
        } else {
            progressBar = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
            productImage = (ImageView) itemView.findViewById(R.id.imgView_product_image);
            titleText = (TextView) itemView.findViewById(R.id.txtView_product_name);
            discountedPriceText = (TextView) itemView.findViewById(R.id.txt_price_discounted);
            outOfStockLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_out_of_stock);
            mrpText = (TextView) itemView.findViewById(R.id.txt_price_mrp);
            discountPercentText = (TextView) itemView.findViewById(R.id.txt_discount_percent);
            // In this branch the wish icon field holds the remove-product image, and shareIcon is
            // never assigned, so it stays null.
            wishIcon = (ImageView) itemView.findViewById(R.id.imgView_remove_product);
            // The add-to-cart button in this layout is hidden.
            itemView.findViewById(R.id.btn_add_to_cart).setVisibility(View.GONE);
        }
    }
}
