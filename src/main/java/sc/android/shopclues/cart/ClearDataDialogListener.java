/*
 * Confirm action that wipes the app's private preferences file and sends two requests through the
 * owning fragment. It then finishes the current activity, opens the preview screen with a slide
 * transition, and closes the dialog.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import sc.android.shopclues.R;
import sc.android.shopclues.activities.PreviewMainActivity;

class ClearDataDialogListener implements DialogInterface.OnClickListener {

		final MoreFragment owner;

		ClearDataDialogListener(MoreFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			SharedPreferences preferences = owner.getActivity()
					.getSharedPreferences(owner.getActivity().getPackageName(),
							Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			// commit writes synchronously, so the preferences are already empty before the
			// requests go out and the activity is replaced.
			editor.clear();
			editor.commit();
			owner.sendRequest(24, null);
			owner.sendRequest(23, null);
			Intent intent = new Intent(owner.activity, PreviewMainActivity.class);
			owner.activity.finish();
			owner.activity.startActivity(intent);
			owner.getActivity().overridePendingTransition(R.anim.shopify_right_in,
					R.anim.shopify_left_out);
			dialogInterface.dismiss();
		}
	}
