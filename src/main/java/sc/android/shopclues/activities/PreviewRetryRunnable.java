/*
 * Runnable that sends request 14 again without a bundle; PreviewHandler routes the reply to
 * handleAccessTokenResponse.
 */
package sc.android.shopclues.activities;

class PreviewRetryRunnable
    implements Runnable
{

    final PreviewMainActivity activity;

        PreviewRetryRunnable(PreviewMainActivity previewmainactivity)
        {
            activity = previewmainactivity;
        }

        public void run()
        {
            activity.sendRequest(14, null);
        }
}
