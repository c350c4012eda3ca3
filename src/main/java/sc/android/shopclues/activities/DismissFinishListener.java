/*
 * Dialog button handler for EditAddressActivity that dismisses the dialog first and then finishes
 * the activity, closing the address screen.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {
    final EditAddressActivity activity;

    DismissFinishListener(EditAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.finish();
    }
}
