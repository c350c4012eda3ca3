package sc.android.shopclues.activities;

import android.os.Bundle;

import sc.android.shopclues.R;

/**
 * Cashback screen opened from the profile page's account buttons. The backend offers no cashback
 * call and the caller passes nothing, so it shows only its title.
 */
public class CashbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashback);
    }
}
