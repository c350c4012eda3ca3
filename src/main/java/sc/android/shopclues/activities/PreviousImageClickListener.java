/*
 * Click listener for the left arrow that scrolls the gallery pager one page before the position
 * captured when that page was selected.
 */
package sc.android.shopclues.activities;

import android.view.View;

class PreviousImageClickListener implements View.OnClickListener {

    final int index;
    final GalleryPageChangeListener parent;

    PreviousImageClickListener(GalleryPageChangeListener parent, int index)
    {
        this.parent = parent;
        this.index=index;
    }

    @Override
    public void onClick(View v) {
        parent.activity.pager.setCurrentItem(this.index - 1, true);
    }
}
