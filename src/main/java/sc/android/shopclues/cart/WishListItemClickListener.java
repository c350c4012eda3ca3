/*
 * Opens the product details screen for one wishlist product when its row is clicked. It passes the
 * product object as TAG with ID 0 and slides the new screen in.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.ProductDetailsActivity;

class WishListItemClickListener implements View.OnClickListener{
    final WishListAdapter adapter;
    final ProductInfo item;

    WishListItemClickListener(WishListAdapter adapter,ProductInfo item){
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", item);
        intent.putExtra("ID", 0);
        // The adapter's context starts the activity, while the transition is applied through the
        // wishlist fragment's activity.
        adapter.context.startActivity(intent);
        adapter.wishListScreen.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
