/*
 * Shows the settings layout and gives its edit-profile row a click listener built with this
 * activity. It also inflates the main menu into the action bar and leaves the service-connected
 * callback empty.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.widget.RelativeLayout;

import sc.android.shopclues.R;

public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        RelativeLayout editProfile = (RelativeLayout) findViewById(R.id.layout_edit_profile);
        editProfile.setOnClickListener(new EditProfileClickListener(this));
    }

    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

}
