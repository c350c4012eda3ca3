package sc.android.shopclues.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import sc.android.shopclues.R;

/**
 * "Update" on the force update dialog: opens this app's store page. The dialog stays up.
 */
class ForceUpdateListener implements View.OnClickListener {

	final SplashActivity owner;
	ForceUpdateListener(SplashActivity owner){this.owner=owner;}
	@Override
	public void onClick(View view) {
		owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.getString(R.string.play_store_base_url) + owner.getPackageName())));
	}
}
