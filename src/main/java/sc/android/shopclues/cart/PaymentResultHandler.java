/*
 * Runs on the looper of the thread that built it and forwards messages to the owning
 * CheckoutWebViewFragment. Only messages whose what equals 16 reach deliverResponse; every other
 * code is dropped without effect.
 */
package sc.android.shopclues.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class PaymentResultHandler extends Handler {

	final CheckoutWebViewFragment owner;

	PaymentResultHandler(CheckoutWebViewFragment owner) {
		this.owner = owner;
	}

	/**
	 * Passes payment response messages on to the fragment.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 16:
			CheckoutWebViewFragment.deliverResponse(owner, msg);
			break;
		}
	}
}
