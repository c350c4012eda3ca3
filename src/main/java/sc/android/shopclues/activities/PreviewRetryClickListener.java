/*
 * Retry handler for a dialog on the preview screen; every button index triggers the same retry.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class PreviewRetryClickListener
    implements android.content.DialogInterface.OnClickListener
{

    final PreviewMainActivity activity;

        PreviewRetryClickListener(PreviewMainActivity previewmainactivity)
        {
            activity = previewmainactivity;
        }

        public void onClick(DialogInterface dialogInterface, int i)
        {
            // Re-sends request 14 without a bundle. PreviewHandler passes its reply to
            // handleAccessTokenResponse.
            activity.sendRequest(14, null);
        }
}
