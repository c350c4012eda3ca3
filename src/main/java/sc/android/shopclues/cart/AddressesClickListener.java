/*
 * Opens the saved-addresses screen when its row is tapped, starting the activity from the owning
 * fragment with an intent built on the application context.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.activities.MyAddressesActivity;

class AddressesClickListener implements View.OnClickListener {

    final ProfilePageFragment owner;

    AddressesClickListener(ProfilePageFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(),
                MyAddressesActivity.class);
        owner.startActivity(intent);
    }
}
