/*
 * On any selection in its spinner, checks whether EditAddressActivity still needs states. If it
 * does, it shows the progress dialog and sends request 22 tagged with the states string.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class StateLoadSelectedListener implements AdapterView.OnItemSelectedListener {
    final EditAddressActivity activity;

    StateLoadSelectedListener(EditAddressActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // A null list or one with fewer than two entries counts as not loaded, so a
            // single-entry list triggers another request. Unlike the country listener, this
            // request carries no country.
            if (activity.stateList == null || activity.stateList.size() < 2) {
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
                activity.progressDialog.show();
                Bundle options = new Bundle();
                options.putString("TAG", activity.getString(R.string.states));
                activity.sendRequest(22, options);
            }
        } catch (Exception e) {
            new CrashReportTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass().getSimpleName()).execute(new String[]{});
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
