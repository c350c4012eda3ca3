/*
 * Handles the add-to-cart tap on the product details screen: it asks the activity which option is
 * still unselected and then either adds one unit to the cart or tells the user which option to
 * pick. Any exception is passed to CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.widget.Toast;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class AddToCartClickListener implements View.OnClickListener {
    final ProductDetailsActivity activity;

    AddToCartClickListener(ProductDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        try {
            // -1 from resetSelection means nothing is missing; any other value is used as an index
            // into productOptions.
            int position = this.activity.resetSelection();
            Toast toast;
            if (position == -1) {

                this.activity.addToCart(1);

            } else {

                String optionLabel = "Product";
                // Falls back to "Product" when the index is past the end of productOptions, for
                // example position 3 with only 2 options.
                if (this.activity.productOptions.size() > position) {
                    optionLabel = this.activity.productOptions.get(position).getTitle();
                }

                toast = Toast.makeText(this.activity.getApplicationContext(), "Please Select " + optionLabel, Toast.LENGTH_SHORT);
                toast.setGravity(49, 0, this.activity.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) + 20);
                toast.show();

            }
        } catch (Exception e) {
            new CrashReportTask(this.activity, e,
                    this.activity.getResources().getString(R.string.app_id),
                    this.activity.getResources().getString(R.string.api_key),
                    this.activity.getClass().getSimpleName()
            ).execute();
        }
    }

}
