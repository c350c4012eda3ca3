/*
 * Bridges a bound service to BaseActivity. On connect it wraps the binder in a Messenger stored on
 * the owner; on disconnect it clears that Messenger, unbinds and tells the owner.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

class MessengerServiceConnection implements ServiceConnection {

    final BaseActivity owner;

    MessengerServiceConnection(BaseActivity owner)
    {
        this.owner=owner;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        // The Messenger is set before the owner's callback runs, so that callback can already send
        // messages.
        owner.serviceMessenger = new Messenger(service);
        owner.onServiceConnected(className, service);
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        owner.serviceMessenger = null;
        owner.unbindService(owner.serviceConnection);
        owner.onServiceDisconnected(className);
    }
}
