/*
 * Click handler that opens FilterActivity2 for a result, with request code 100, and passes it the
 * activity's filter list. It does so only when filters exist and either the product request has
 * finished or products are already listed. Otherwise the click is logged and ignored. A null
 * filter list is first replaced with an empty one.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import sc.android.shopclues.R;

import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;

class ProductFilterClickListener
    implements android.view.View.OnClickListener
{

    final ProductActivity activity;

        ProductFilterClickListener(ProductActivity productactivity)
        {
            activity = productactivity;
        }

        public void onClick(View view)
        {
            try
            {
                if(activity.filters == null)
                {
                    // An empty list keeps the size check below from throwing and sends the click
                    // to the ignored branch.
                    activity.filters = new ArrayList();
                }
                try
                {
                    // For example, 3 filters with requestDone false and no products fall through
                    // to the log, while 3 filters with 20 products open the filter screen.
                    if(activity.filters.size() > 0 && (activity.requestDone || activity.products.size() > 0))
                    {
                        Intent intent = new Intent(view.getContext(), FilterActivity2.class);
                        intent.putExtra(activity.getString(R.string.list), activity.filters);
                        activity.startActivityForResult(intent, 100);
                    } else
                    {
                        DebugLog.log("plpdebug", "Filter CLick Ignored As Product List Not Received");
                    }
                }
                catch (Exception exception)
                {
                    (new CrashReportTask(activity, exception, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
                }
            }
            catch (Exception exception)
            {
                (new CrashReportTask(activity, exception, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
            }
        }
}
