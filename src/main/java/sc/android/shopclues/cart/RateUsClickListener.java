/*
 * Opens a view intent whose URL is the play_store_base_url resource followed by this app's package
 * name, and applies the shared transition. It then logs an engagement event with the current
 * currency code, a value of 1 and the label rate_app_init_click. The event is sent after the
 * launch and a failure is only reported, so it cannot stop the navigation.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

class RateUsClickListener implements View.OnClickListener {

    RateUsClickListener(MoreFragment moreFragment) {
        fragment = moreFragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((new StringBuilder()).append(fragment.getString(R.string.play_store_base_url)).append(fragment.getActivity().getPackageName()).toString()));
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

            try {
                fragment.preferenceHelper.sendAppEvent(fragment.getString(R.string.platform_engagement),  fragment.getString(R.string.action_app_rate), AppState.dataStore.getCurrencyCode(), 1L, "rate_app_init_click");
            }
            catch (Exception e) {
                new CrashReportTask(fragment.activity, e, fragment.getResources().getString(
                        R.string.app_id), fragment.getResources().getString(R.string.api_key), getClass().getSimpleName())
                        .execute();
            }
        }


    final MoreFragment fragment;
}
