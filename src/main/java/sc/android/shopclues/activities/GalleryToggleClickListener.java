/*
 * Click listener that moves the activity's pager to the page at index 1 with a smooth scroll,
 * whatever page is showing.
 */
package sc.android.shopclues.activities;

import android.view.View;

class GalleryToggleClickListener implements View.OnClickListener
{
    final ProductFullScreenActivity activity;

    GalleryToggleClickListener(ProductFullScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pager.setCurrentItem(1, true);
    }
}
