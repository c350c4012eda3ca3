/*
 * Opens the settings screen when its account row is tapped, building the intent on the application
 * context and starting it from the owning fragment.
 */
package sc.android.shopclues.cart;

import android.content.Intent;
import android.view.View;

import sc.android.shopclues.activities.SettingsActivity;

class SettingsClickListener implements View.OnClickListener {

    final ProfilePageFragment owner;

    SettingsClickListener(ProfilePageFragment owner)
    {
        this.owner = owner;
    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext().getApplicationContext(),
                SettingsActivity.class);
        owner.startActivity(intent);
    }
}
