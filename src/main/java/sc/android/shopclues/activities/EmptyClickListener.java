/*
 * Click listener that does nothing; setting it makes a view clickable, so the view consumes taps
 * without any action.
 */
package sc.android.shopclues.activities;

import android.view.View;

class EmptyClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    EmptyClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        //Do not do anything
    }

}
