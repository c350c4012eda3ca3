/*
 * Receiver that makes the search activity show its category list on each broadcast it gets,
 * whatever the intent holds.
 */
package sc.android.shopclues.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class SearchBroadcastReceiver extends BroadcastReceiver {

    final SearchProductActivity activity;

    public SearchBroadcastReceiver(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try{
            activity.showCategoryList();
        }catch (Exception e){

            // A failure is sent as a crash report tagged with this receiver's class name rather
            // than the activity's.
            new CrashReportTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key),this.getClass().getSimpleName()).execute();
        }
    }
}
