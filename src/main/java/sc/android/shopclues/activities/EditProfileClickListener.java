/*
 * Opens the edit-profile screen when the bound view is clicked, starting it from the settings
 * activity with an intent built on the application context.
 */
package sc.android.shopclues.activities;

import android.content.Intent;
import android.view.View;

class EditProfileClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    EditProfileClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity.getApplicationContext(), EditProfileActivity.class));
    }
}
