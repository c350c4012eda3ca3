/*
 * Handler that routes search screen messages by code. Code 4 loads categories, 7 handles a search
 * response, 10 handles a load-more response, and other codes go to the base Handler.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

@SuppressLint("HandlerLeak")
class SearchProductHandler extends Handler
{
    final SearchProductActivity activity;

    SearchProductHandler(SearchProductActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case 4:
            {
                try
                {
                    // Categories load only when the message data's REQUEST_STATUS flag is true,
                    // and a missing flag reads as false.
                    if (msg.getData().getBoolean("REQUEST_STATUS"))
                    {
                        activity.loadCategories();
                    }
                }catch (Exception e){

                    // Failures while loading categories are sent as crash reports instead of
                    // propagating out of the handler; codes 7 and 10 have no such guard.
                    new CrashReportTask(activity, e, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), activity.getClass().getSimpleName()).execute();
                }
                break;
            }
            case 7: {
                activity.handleSearchResponse(msg);
                break;
            }
            case 10:
            {
                activity.handleLoadMoreResponse(msg);
                break;
            }
            default: {
                super.handleMessage(msg);
                break;
            }
        }
    }
}
