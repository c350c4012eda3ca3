/*
 * A Handler bound to FilterActivity2 that sends every message to its default branch, so no message
 * type triggers any action.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class FilterHandler  extends Handler {
	final FilterActivity2 activity;
	
	FilterHandler(FilterActivity2 activity) {this.activity = activity;}
	
	@Override
	public void handleMessage(Message msg) {
		int type = msg.what;

		switch (type) {
			
			default:
				break;
		}

	}
	
}//end of class
