/*
 * Passes replies with code 37 to SubCategoryActivity.handleCategoryResponse and ignores messages
 * with any other code.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class SubCategoryHandler extends Handler {
	final SubCategoryActivity owner;

	SubCategoryHandler(SubCategoryActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			case 37:
				owner.handleCategoryResponse(msg);
				break;
			default:
				break;

		}
	}

}
