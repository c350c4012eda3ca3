/*
 * Dialog button that retries loading states. It dismisses the dialog, shows the progress dialog
 * and sends request 22 tagged with the states string, without a country and without checking
 * stateList first.
 */
package sc.android.shopclues.activities;

import android.content.DialogInterface;
import android.os.Bundle;

import sc.android.shopclues.R;

class StatesLoadDialogListener implements DialogInterface.OnClickListener {
    final EditAddressActivity activity;

    StatesLoadDialogListener(EditAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
        activity.progressDialog.show();
        Bundle options = new Bundle();
        options.putString("TAG", activity.getString(R.string.states));
        activity.sendRequest(22, options);
    }
}
