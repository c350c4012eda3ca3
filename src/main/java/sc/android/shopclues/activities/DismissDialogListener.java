/*
 * Dialog button handler that closes the dialog and nothing more, leaving the activity open.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

/**
 * Dismisses the dialog.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    
    final BaseActivity activity;
    
    DismissDialogListener(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
