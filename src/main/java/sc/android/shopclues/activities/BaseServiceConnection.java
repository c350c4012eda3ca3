/*
 * Passes service connection events to the owning BaseServiceActivity. On connect it wraps the
 * binder in a Messenger stored on the activity, then calls onServiceBound. On disconnect it clears
 * that Messenger, unbinds, then calls onServiceUnbound.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class BaseServiceConnection implements ServiceConnection {

    final BaseServiceActivity owner;

    BaseServiceConnection(BaseServiceActivity activity) {
        owner = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder impl) {
        owner.serviceMessenger = new Messenger(impl);
        owner.onServiceBound(name, impl);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        owner.serviceMessenger = null;
        owner.unbindService(owner.serviceConnection);
        owner.onServiceUnbound(name);
    }
}
