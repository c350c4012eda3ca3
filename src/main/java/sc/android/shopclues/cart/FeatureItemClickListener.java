/*
 * Opens the container activity for one feature row of the more page. The row view's tag supplies
 * feature_name, container_id is the string "3", and the element JSON captured when the row was
 * built becomes elements_json. The whole object is passed to the container as a single string
 * extra. Any failure, including a fragment that has no activity at that moment, is sent as a crash
 * report rather than thrown.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.MainActivityContainer;

class FeatureItemClickListener implements View.OnClickListener {
    final MoreFragment fragment;
    final JSONObject featureElements;
    FeatureItemClickListener(MoreFragment moreFragment, JSONObject elementsJson)
    {
        fragment = moreFragment;
        featureElements = elementsJson;
    }

    public void onClick(View view)
    {
            try
            {
                JSONObject featureDetails = new JSONObject();
                // The tag is the row title set by populateMoreItems, which is an empty string when
                // the element had no title.
                featureDetails.put("feature_name", view.getTag());
                featureDetails.put("container_id", "3");
                featureDetails.put("elements_json", featureElements);
                Intent intent = new Intent(fragment.getActivity().getApplicationContext(), MainActivityContainer.class);
                intent.putExtra("feature_details", featureDetails.toString());
                fragment.getActivity().startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
            catch(Exception exception)
            {
                (new CrashReportTask(fragment.getActivity(), exception, fragment.getResources().getString(R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())).execute(new String[0]);
            }
    }

}
