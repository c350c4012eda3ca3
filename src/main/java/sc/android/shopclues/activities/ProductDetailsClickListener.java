/*
 * Opens the details screen for one grid product, passing the product under "TAG" and 0 under "ID",
 * with a slide transition.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import privaza.android.baselib.model.ProductInfo;
import sc.android.shopclues.R;

class ProductDetailsClickListener implements View.OnClickListener {
    final ProductAdapter adapter;
    final ProductInfo product;

    ProductDetailsClickListener(ProductAdapter adapter, ProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.adapter.context, ProductDetailsActivity.class);
        intent.putExtra("TAG", this.product);
        intent.putExtra("ID", 0);
        this.adapter.activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to this launch.
        this.adapter.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
