/*
 * Opens ProductDetailsActivity for the ProductInfo bound with this listener, passes it as the TAG
 * extra and applies the slide transition. ProductGridAdapter creates a new one on each bind, so
 * the product is fixed at bind time and not read from the list when tapped.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.ProductDetailsActivity;

class ProductClickListener implements View.OnClickListener {
    final ProductGridAdapter adapter;
    final ProductInfo product;

    ProductClickListener(ProductGridAdapter adapter, ProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new
                Intent(adapter.context, ProductDetailsActivity.class);

        intent.putExtra("TAG", product);
        adapter.fragment.startActivity(intent);
        adapter.fragment
                .getActivity()
                .overridePendingTransition(R.anim.shopify_right_in,
                        R
                                .anim.shopify_left_out);
    }
}
