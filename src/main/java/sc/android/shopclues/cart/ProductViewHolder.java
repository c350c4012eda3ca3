/*
 * Caches the child views of one product grid cell so each bind avoids repeated lookups. The ids
 * looked up depend on the adapter's compactLayout flag, because the two layouts name their image,
 * title and wish views differently; the wide layout also hides its add-to-cart button. position
 * records the list index ProductGridAdapter last bound.
 */
package sc.android.shopclues.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sc.android.shopclues.R;

/**
 * This class implement ViewHolder of the Product view, i.e. the cell
 */

public class ProductViewHolder extends RecyclerView.ViewHolder {
    final ProductGridAdapter adapter;
    View rootView;
    ImageView productImage;
    ImageView wishIcon;
    ImageView shareIcon;
    TextView titleText;
    TextView discountedPriceText;
    TextView mrpText;
    TextView discountPercentText;
    ProgressBar imageProgress;
    LinearLayout outOfStockLayout;
    /**
     * A zero-based index into fragment.products, which is the adapter position minus the header
     * row; adapter position 3 stores 2.
     */
    int position;

    public ProductViewHolder(ProductGridAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        rootView = itemView;
        // The flag is read only here, so changing adapter.compactLayout later affects only holders
        // created after the change.
        if (adapter.compactLayout) {
            imageProgress =
                    (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
            titleText = (TextView) itemView.findViewById(R.id.txt_product_title);
            productImage = (ImageView) itemView
                    .findViewById(R.id.imageview_product);
            wishIcon = (ImageView) itemView.findViewById(R.id
                    .imageview_wish_icon);

            outOfStockLayout = (LinearLayout) itemView.findViewById
                    (R.id.linear_layout_out_of_stock);
            shareIcon = (ImageView) itemView.findViewById(R.id
                    .imageview_share_icon);
            discountedPriceText = (TextView) itemView.findViewById(R.id.txt_price_discounted);
            mrpText = (TextView) itemView.findViewById(R.id.txt_price_mrp);
            discountPercentText = (TextView) itemView.findViewById(R.id.txt_discount_percent);
        } else {
            imageProgress =
                    (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
            productImage = (ImageView) itemView
                    .findViewById(R.id.imgView_product_image);
            titleText = (TextView) itemView.findViewById(R.id.txtView_product_name);
            outOfStockLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_out_of_stock);
            discountedPriceText = (TextView) itemView.findViewById(R.id.txt_price_discounted);
            mrpText = (TextView) itemView.findViewById(R.id.txt_price_mrp);
            discountPercentText = (TextView) itemView.findViewById(R.id.txt_discount_percent);
            wishIcon = (ImageView) itemView
                    .findViewById(R.id.imgView_remove_product);
            // The button is looked up only to hide it, so the wide layout must contain
            // btn_add_to_cart or this line throws.
            Button addToCart = (Button) itemView.findViewById(R.id.btn_add_to_cart);
            addToCart.setVisibility(View.GONE);
        }

    }
}
