/*
 * Opens the contact-us screen when its row is tapped, starting it from the more-page fragment,
 * then overrides the activity transition with the same animation pair the other more-page
 * listeners use.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.R;
import sc.android.shopclues.activities.ContactUsActivity;

class ContactUsClickListener implements View.OnClickListener {

    final MoreFragment fragment;

    ContactUsClickListener(MoreFragment moreFragment) {
        fragment = moreFragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(), ContactUsActivity.class);
        fragment.startActivity(intent);
                fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        }


}
