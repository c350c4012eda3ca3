/*
 * Opens the delivery dialog on the product details screen whenever the view it is attached to is
 * tapped.
 */
package sc.android.shopclues.activities;

import android.view.View;

class ProductDetailsActionListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    ProductDetailsActionListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showDeliveryDialog();
    }
}
