package sc.android.shopclues.activities;

import android.os.Bundle;

import sc.android.shopclues.R;

/**
 * Profile editor opened from the settings screen. The backend offers no profile call and the caller
 * passes nothing, so it shows only its title.
 */
public class EditProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
    }
}
