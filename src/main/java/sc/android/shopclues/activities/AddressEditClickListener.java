/*
 * Opens EditAddressActivity for one list row: on click it reads the Address at the stored position
 * from the adapter's current list, passes it with the activity's userEmail, starts the screen and
 * applies a slide transition.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.R;

/**
 * Click listener for the edit-address button; launches EditAddressActivity for the selected
 * address.
 */
class AddressEditClickListener implements View.OnClickListener {

    private final AddressAdapter adapter;
    /**
     * Fixed when getView builds the listener; the address itself is looked up at click time from
     * the list the adapter then holds.
     */
    private final int position;

    AddressEditClickListener(AddressAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent i = new Intent(adapter.activity, EditAddressActivity.class);
        i.putExtra("TAG", adapter.addresses.get(position));
        i.putExtra(adapter.activity.getResources().getString(R.string.guest_email), adapter.activity.userEmail);
        adapter.activity.startActivity(i);
        adapter.activity.overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
    }
}
