/*
 * Dispatches each incoming message by its what code to the matching handler method on the owning
 * fragment. There is no default branch, so codes other than the five listed are ignored.
 */
package sc.android.shopclues.cart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class HostMessageHandler extends Handler {

		final MoreFragment owner;

		HostMessageHandler(MoreFragment owner) {
			this.owner = owner;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 8:
				owner.handleConfigResponse(msg);
				break;

			case 9:
				owner.handleListRefresh(msg);
				break;

			case 11:
				owner.handleInfoResponse(msg);
				break;

			case 23:
				owner.handleLoginResponse(msg);
				break;

			case 34:
				owner.updateSectionVisibility(msg);
				break;
			}
		}
	}
