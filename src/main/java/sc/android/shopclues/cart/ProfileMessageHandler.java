/*
 * Dispatches messages to the profile fragment by their what code: 9 goes to the add-to-cart
 * handler, 10 to the remove handler and 15 to the account handler. Any other code is dropped.
 */
package sc.android.shopclues.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class ProfileMessageHandler extends Handler {

	final ProfilePageFragment owner;

	ProfileMessageHandler(ProfilePageFragment owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 9:
			owner.handleAddToCartResponse(msg);
			break;

		case 10:
			owner.handleRemoveResponse(msg);
			break;

		case 15:
			owner.handleMyAccountResponse(msg);
			break;

		}

	}
}
