/*
 * Runs when a country is picked in EditAddressActivity's spinner. It resets the city list, shows
 * the progress dialog and sends request 22 tagged with the states string, carrying the chosen
 * country so its states can be loaded.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class CountrySpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
    final EditAddressActivity activity;

    CountrySpinnerSelectedListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // Nothing happens before countries are loaded or when the first row is picked. Spinner
            // row i maps to countryList index i - 1, so row 3 sends countryList.get(2), and row 0
            // has no list entry.
            if (activity.countryList.size() != 0 && i != 0) {
                activity.cityList = new ArrayList<>();
                Bundle options = null;
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
                activity.progressDialog.show();
                options = new Bundle();
                options.putString("TAG", activity.getString(R.string.states));
                options.putSerializable(activity.getString(R.string.message), activity.countryList.get(i - 1));
                activity.sendRequest(22, options);
            }

        } catch (Exception e) {
            // Any failure, such as a null list or dialog, is reported instead of crashing the
            // selection callback.
            new CrashReportTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass().getSimpleName()).execute(new String[]{});
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }
}
