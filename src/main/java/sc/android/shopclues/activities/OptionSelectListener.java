/*
 * Records a tapped product option at its level and clears every later level, then refreshes the
 * option views and stock. Example: index 1 of three clears options 1 and 2, then stores the tapped
 * view's tag in option 1.
 */
package sc.android.shopclues.activities;

import android.view.View;

class OptionSelectListener implements View.OnClickListener {
    final ProductDetailsActivity activity;
    final int index;

    OptionSelectListener(ProductDetailsActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        for (int j = this.index; j < activity.options.length; j++) {
            activity.options[j] = "";
        }
        if (index == 0) {
            activity.setOutOfStockState(false);
        }

        activity.options[index] = (String) view.getTag();
        activity.updateOptionViews();
        activity.updateStock(true);

    }

}
