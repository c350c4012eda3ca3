package sc.android.shopclues.cart;

import android.widget.ProgressBar;

/**
 * Image load callback holding the progress bar that is shown while its image loads.
 */
abstract class ProgressBarCallback implements com.squareup.picasso.Callback {
    final ProgressBar progressBar;

    ProgressBarCallback(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }
}
