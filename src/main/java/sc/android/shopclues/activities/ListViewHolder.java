/*
 * Caches the subviews of one product_list_item row for ProductAdapter's list mode, with the same
 * roles as the grid holder but different ids for image, title and wish icon. Lookups happen once
 * in the constructor; position is set on each bind.
 */
package sc.android.shopclues.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import sc.android.shopclues.R;

public class ListViewHolder extends RecyclerView.ViewHolder {
    ProgressBar imageProgressBar;
    ImageView productImage;
    TextView titleText;
    TextView priceDiscounted;
    TextView priceMrp;
    TextView discountPercent;
    ImageView wishIcon;
    ImageView shareIcon;
    final ProductAdapter adapter;
    /**
     * Adapter position last bound; itemView's tag points back to this holder.
     */
    int position;
    View itemView;
    LinearLayout outOfStockLayout;

    public ListViewHolder(ProductAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        imageProgressBar = (ProgressBar) itemView.findViewById(R.id.product_grid_item_image_progressBar);
        productImage = (ImageView) itemView.findViewById(R.id.imgView_product_image);
        titleText = (TextView) itemView.findViewById(R.id.txtView_product_name);
        priceDiscounted = (TextView) itemView.findViewById(R.id.txt_price_discounted);
        priceMrp = (TextView) itemView.findViewById(R.id.txt_price_mrp);
        discountPercent = (TextView) itemView.findViewById(R.id.txt_discount_percent);
        wishIcon = (ImageView) itemView.findViewById(R.id.imgView_remove_product);
        shareIcon = (ImageView) itemView.findViewById(R.id.imageview_share_icon);
        // The layout's add-to-cart button is hidden here and not kept as a field, so binding never
        // reveals it again on a recycled row.
        Button buyButton = (Button) itemView.findViewById(R.id.btn_add_to_cart);
        buyButton.setVisibility(View.GONE);
        outOfStockLayout = (LinearLayout) itemView.findViewById(R.id.linear_layout_out_of_stock);
    }
}
