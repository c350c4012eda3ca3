/*
 * Click handler that opens MainActivityContainer on the shopping cart feature and describes that
 * feature in a JSON string extra. Errors while building the JSON or starting the activity are
 * reported through CrashReportTask.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import sc.android.shopclues.R;

import privaza.android.baselib.util.CrashReportTask;

class ProductCartClickListener
    implements android.view.View.OnClickListener
{

    final ProductActivity activity;

        ProductCartClickListener(ProductActivity productactivity)
        {
            activity = productactivity;
        }

        public void onClick(View view)
        {
            try
            {
                JSONObject object = new JSONObject();
                object.put("feature_name", activity.getString(R.string.title_shopping_cart));
                // The container id goes in as the string "2". The extra carries the JSON text
                // rather than the object, because a JSONObject is neither Serializable nor
                // Parcelable.
                object.put("container_id", "2");
                Intent intent = new Intent(activity.getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", object.toString());
                activity.startActivity(intent);
            }
            catch (Exception exception)
            {
                (new CrashReportTask(activity, exception, activity.getResources().getString(R.string.app_id), activity.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
            }
        }
}
