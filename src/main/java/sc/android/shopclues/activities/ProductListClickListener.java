/*
 * Opens the sort dialog on the product list screen, but only when sort types exist and products
 * have loaded.
 */
package sc.android.shopclues.activities;

import android.view.View;

class ProductListClickListener implements View.OnClickListener {
    final ProductActivity activity;

    ProductListClickListener(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.sortTypes.size() > 0 && this.activity.products != null && this.activity.products.size() > 0) {
            this.activity.showSortDialog();
        }
    }
}
