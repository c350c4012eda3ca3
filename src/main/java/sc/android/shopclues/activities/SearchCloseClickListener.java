/*
 * Closes the search screen, then sets the exit animation. overridePendingTransition must follow
 * finish for the given slide animations to apply to this exit.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

class SearchCloseClickListener implements View.OnClickListener
{
    final SearchProductActivity activity;

    SearchCloseClickListener(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {

        activity.finish();
        activity.overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
}
