/*
 * Holds the views of one wishlist row, found once by id when the holder is created so that later
 * binds can reuse them. WishListAdapter fills these views, attaches listeners on each bind and
 * records the bound position in the position field.
 */
package sc.android.shopclues.cart;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sc.android.shopclues.R;

public class WishListViewHolder extends RecyclerView.ViewHolder{
    final WishListAdapter adapter;
    RelativeLayout favoriteLayout,actionLayout;
    ImageView productImage;
    TextView productName;
    TextView discountedPrice,mrpPrice,discountPercent;
    Button addToCartButton;
    ImageView removeImage,shareIcon;
    /**
     * Hidden once an image loads, fails or is missing.
     */
    ProgressBar imageProgress;
    /**
     * This field hides the base class's itemView of the same name; both hold the row view passed
     * to the constructor.
     */
    View itemView;
    /**
     * Set by onBindViewHolder to the adapter position at bind time.
     */
    int position;


    public WishListViewHolder(WishListAdapter adapter,View itemView) {
        super(itemView);
        this.adapter = adapter;
        this.itemView = itemView;
        favoriteLayout = (RelativeLayout) itemView.findViewById(R.id.layout_favorite_item);
        imageProgress = (ProgressBar)itemView.findViewById(R.id.product_grid_item_image_progressBar);
        discountedPrice = (TextView)itemView.findViewById(R.id.txt_price_discounted);
        mrpPrice = (TextView)itemView.findViewById(R.id.txt_price_mrp);
        discountPercent = (TextView)itemView.findViewById(R.id.txt_discount_percent);
        addToCartButton = (Button)itemView.findViewById(R.id.btn_add_to_cart);
        productImage = (ImageView)itemView.findViewById(R.id.imgView_product_image);
        productName = (TextView)itemView.findViewById(R.id.txtView_product_name);
        removeImage = (ImageView)itemView.findViewById(R.id.imgView_remove_product);
        shareIcon = (ImageView)itemView.findViewById(R.id.imageview_share_icon);
        actionLayout = (RelativeLayout)itemView.findViewById(R.id.actionLayout);
    }

}
