/*
 * Opens the favourites feature from the cart screen. Outside a MainActivityContainer, it asks the
 * host to switch to the favourites tab. Inside one, it starts a new MainActivityContainer with a
 * feature_details JSON and the current total payable, then plays a slide transition.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.MainActivityContainer;

class FavouriteClickListener implements View.OnClickListener{
    final ShoppingCartFragment cartScreen;

    FavouriteClickListener(ShoppingCartFragment cartScreen){
        this.cartScreen = cartScreen;
    }


    @Override
    public void onClick(View v) {
        try{
            // The check compares the activity's simple class name, ignoring case, rather than
            // testing its type.
            if (!cartScreen.getActivity().getClass().getSimpleName().equalsIgnoreCase("MainActivityContainer")) {
                cartScreen.host.handleEvent(cartScreen.getResources().getString(R.string.config_shop_profile), "change_tab_to_favourite");
            } else {
                JSONObject featureDetailsJSON = new JSONObject();
                featureDetailsJSON.put("feature_name", cartScreen.getString(R.string.label_favorite));
                featureDetailsJSON.put("container_id", "5");
                Intent containerIntent = new Intent(cartScreen.getActivity().getApplicationContext(), MainActivityContainer.class);
                containerIntent.putExtra("payment_amount", cartScreen.totalPayable);
                containerIntent.putExtra("feature_details", featureDetailsJSON.toString());
                cartScreen.startActivity(containerIntent);
                // The transition is set right after startActivity so that it applies to this
                // launch.
                cartScreen.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
            }
        }catch (Exception ex){
                // JSON and navigation failures are reported through CrashReportTask instead of
                // crashing the click.
                new CrashReportTask(cartScreen.getActivity(),ex,cartScreen.getResources().getString(R.string.app_id),cartScreen.getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }
}
