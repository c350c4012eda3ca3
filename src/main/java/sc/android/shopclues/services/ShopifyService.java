/*
 * Android service whose binder is a Messenger backed by ServiceHandler, so every bound client's
 * messages are handled by the AppHelper. onCreate sets up both the Messenger and the helper before
 * any bind. Starting the service does nothing beyond returning START_STICKY.
 */
package sc.android.shopclues.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import sc.android.shopclues.support.AppHelper;

public class ShopifyService extends Service {

	AppHelper helper;
	Messenger replyMessenger;

	@Override
	public void onCreate() {
		super.onCreate();
		replyMessenger = new Messenger(new ServiceHandler(this));
		helper = AppHelper.getInstance(this);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return replyMessenger.getBinder();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
}
