/*
 * Makes a toolbar navigation click act like the system back key by forwarding it to the container
 * activity's onBackPressed.
 */
package sc.android.shopclues;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final MainMenuContainerActivity activity;
	BackClickListener(MainMenuContainerActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		activity.onBackPressed();
	}

}
