/*
 * Button handler that only closes the dialog it is attached to and leaves the owning fragment's
 * data untouched.
 */
package sc.android.shopclues.cart;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

		final MoreFragment owner;

		DismissDialogListener(MoreFragment owner) {
			this.owner = owner;
		}

		@Override
		public void onClick(DialogInterface dialogInterface, int i) {
			dialogInterface.dismiss();
		}
	}
