/*
 * Marks the tapped row of the addresses list as selected: the row position is stored in the
 * adapter and the list is redrawn so the selection shows.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.widget.AdapterView;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class AddressItemClickListener implements AdapterView.OnItemClickListener {

    final MyAddressesActivity activity;

    AddressItemClickListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Any exception while updating the adapter goes to a crash report task with the app id and
        // key strings and this listener's class name, so it does not reach the list.
        try {
            activity.addressAdapter.selectedPosition = position;
            activity.addressAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            new CrashReportTask(activity, e
                    , activity.getResources().getString(R.string.app_id)
                    , activity.getResources().getString(R.string.api_key)
                    , getClass().getSimpleName()
            ).execute();
        }
    }
}
