/*
 * Dialog button listener that closes the preview activity by calling finish, whichever button
 * index is passed.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class PreviewFinishDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    final PreviewMainActivity activity;

        PreviewFinishDialogListener(PreviewMainActivity previewmainactivity)
        {
            activity = previewmainactivity;
        }

        public void onClick(DialogInterface dialogInterface, int i)
        {
            activity.finish();
        }
}
