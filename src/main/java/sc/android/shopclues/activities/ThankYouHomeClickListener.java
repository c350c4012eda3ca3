/*
 * Returns from the thank-you screen to the home menu. For a user who is not logged in, it first
 * clears stored addresses. It then finishes the activities of this task's affinity and starts
 * MainMenuTypeThree with a slide animation.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import ecommerce.privaza.shopclues.common.Utility;
import ecommerce.privaza.shopclues.database.DatabaseHelper;

import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;

class ThankYouHomeClickListener implements View.OnClickListener {
    
    final ThankYouActivity activity;
    
    ThankYouHomeClickListener(ThankYouActivity activity) {
        this.activity = activity;
    }
    
    
    @Override
    public void onClick(View v) {
        DatabaseHelper db = new DatabaseHelper(this.activity);
        Utility utility = Utility.getInstance(this.activity);
        if (!utility.IsUserLoggedIn()) {
            db.clearAddresses();
        }

        // finishAffinity runs before startActivity, so the finished screens leave the back stack
        // and Back from the home menu does not return to them.
        this.activity.finishAffinity();
        Intent homeIntent = new Intent(this.activity.getApplicationContext(), MainMenuTypeThree.class);
        this.activity.startActivity(homeIntent);
        this.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }

}
