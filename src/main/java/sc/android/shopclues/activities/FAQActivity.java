/*
 * Shows the static FAQ layout, inflates the shared main menu and plays the same left-in, right-out
 * animation on back as the other screens; connecting to the service does nothing here.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

import sc.android.shopclues.R;

public class FAQActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
	}

	/**
	 * Left empty because this screen sends no service requests.
	 */
	@Override
	protected void onServiceConnected(ComponentName name, IBinder service) {

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu;
		// this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
	}

}
