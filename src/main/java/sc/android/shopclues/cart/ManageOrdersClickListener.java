/*
 * Opens the my-orders screen when the manage-orders row is tapped, building the intent from the
 * application context and starting it from the fragment, then overriding the transition with the
 * shared animation pair.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.R;
import sc.android.shopclues.activities.MyOrdersActivity;

class ManageOrdersClickListener implements View.OnClickListener {

    final MoreFragment fragment;

    ManageOrdersClickListener(MoreFragment moreFragment) {
        fragment = moreFragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(), MyOrdersActivity.class);
        fragment.startActivity(intent);
        fragment.getActivity().overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

        }
}
