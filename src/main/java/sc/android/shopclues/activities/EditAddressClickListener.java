/*
 * Opens the edit-address screen, passing the user's email under the guest-email key, and applies
 * the right-in and left-out slide animation.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.R;

class EditAddressClickListener implements View.OnClickListener {

    final MyAddressesActivity activity;

    EditAddressClickListener(final MyAddressesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent editAdd = new Intent(activity, EditAddressActivity.class);
        editAdd.putExtra(activity.getResources().getString(R.string.guest_email), activity.userEmail);
        activity.startActivity(editAdd);
        // overridePendingTransition follows startActivity so it applies to this transition.
        activity.overridePendingTransition(R.anim.shopify_right_in,
                R.anim.shopify_left_out);
    }
}
