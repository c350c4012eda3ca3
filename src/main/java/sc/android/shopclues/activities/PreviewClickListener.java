/*
 * Click handler that requests app details and then preview data from the preview activity, in that
 * order, on every click.
 */
package sc.android.shopclues.activities;

import android.view.View;

class PreviewClickListener
    implements android.view.View.OnClickListener
{

    final PreviewMainActivity activity;

        PreviewClickListener(PreviewMainActivity previewmainactivity)
        {
            activity = previewmainactivity;
        }

        public void onClick(View view)
        {
            activity.requestAppDetails();
            activity.requestPreviewData();
        }
}
