/*
 * Opens the shopping cart by starting a new MainActivityContainer whose feature_details extra is a
 * JSON string holding the cart title and container id 2.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import org.json.JSONObject;

import sc.android.shopclues.R;

class CartOpenClickListener implements View.OnClickListener {

    final MainActivityContainer container;

    CartOpenClickListener(final MainActivityContainer container) {
        this.container = container;
    }

    @Override
    public void onClick(View view) {
        try {
            JSONObject containerData = new JSONObject();
            containerData.put("feature_name", container.getString(R.string.title_shopping_cart));
            // 2 is the id of Shopping cart feature.
            containerData.put("container_id", "2");

            // The intent is built from the application context; if building the JSON or starting
            // the activity throws, the exception is caught and the click then does nothing.
            Intent intent = new Intent(container.getApplicationContext(),
                    MainActivityContainer.class);
            intent.putExtra("feature_details", containerData.toString());
            container.startActivity(intent);

        } catch (Exception e) {
        }
    }
}
