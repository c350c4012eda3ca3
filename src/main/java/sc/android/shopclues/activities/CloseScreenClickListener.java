/*
 * Click listener that closes the full-screen product activity by calling finish on it, returning
 * to the screen that started it.
 */
package sc.android.shopclues.activities;

import android.view.View;

class CloseScreenClickListener implements View.OnClickListener
{
    final ProductFullScreenActivity activity;

    CloseScreenClickListener(ProductFullScreenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
