/*
 * Closes WebViewTitleActivity by calling finish when the view it is attached to is clicked,
 * returning to the screen below it.
 */
package sc.android.shopclues.activities;

import android.view.View;

class WebViewCloseListener implements View.OnClickListener {
    final WebViewTitleActivity activity;

    WebViewCloseListener(WebViewTitleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
