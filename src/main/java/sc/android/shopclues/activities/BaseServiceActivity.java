package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.uncaughtexception.CrashHandler;
import sc.android.shopclues.R;
import sc.android.shopclues.services.ShopifyService;

/**
 * Base class for activities which communicate with ShopifyService. The
 * service is started and bound when the activity is created and unbound
 * when the activity is destroyed.
 */

public class BaseServiceActivity extends AppCompatActivity {
    
    protected AppFunctions sessionManager;
    
    protected CrashReportConfig preferenceStore;
    
    /**
     * Messenger used for communicating with the service.
     */
    Messenger serviceMessenger = null;
    
    ServiceConnection serviceConnection = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instanceof check installs CrashHandler once per process, so creating each later
        // activity does not replace the handler again.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(), getResources().getString(R.string.app_id)));
        }
        sessionManager = AppFunctions.getInstance(this);
        preferenceStore = CrashReportConfig.getInstance(this);
        
        // The session and preference singletons are set before binding, so they are ready when
        // onServiceBound runs.
        bindToService();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This unbind pairs with the bind in onCreate. The service was also started, so it keeps
        // running after the unbind.
        // The connection may already be unbound after a disconnect.
        try {
            unbindService(serviceConnection);
        } catch (IllegalArgumentException ex) {
            // Already unbound; nothing to release.
        }
    }
    
    /**
     * Send message to the service
     */
    public void sendMessage(int requestCode, Bundle extras, Messenger replyTo) {
        // Only the connection is checked here. Before onServiceConnected, serviceMessenger is
        // null, so the send throws, the exception is reported, and the message is not delivered.
        if (serviceConnection != null) {
            try {
                Message msg = new Message();
                msg.what = requestCode;
                msg.setData(extras);
                // The service's reply goes to replyTo, which the caller provides.
                msg.replyTo = replyTo;
                serviceMessenger.send(msg);
            } catch (Exception ex) {
                new CrashReportTask(this, ex, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                        this.getClass().getSimpleName()).execute(new String[] {});
            }
        }
    }
    
    /**
     * Start and bind to the service.
     */
    private void bindToService() {
        try {
            // The null guard stops a second start and bind on the same activity.
            if (serviceConnection == null) {
                startService(new Intent(this, ShopifyService.class));
                serviceConnection = new BaseServiceConnection(this);
                // Flag 0 does not auto-create the service; the startService call just above makes
                // sure it exists.
                bindService(new Intent(this, ShopifyService.class), serviceConnection, 0);
            }
        } catch (Exception ex) {
            new CrashReportTask(this, ex, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key),
                    this.getClass().getSimpleName()).execute(new String[] {});
        }
    }
    
    /**
     * Callback method that will be called when the service is connected
     */
    protected void onServiceBound(ComponentName name, IBinder impl) {
    }
    
    /**
     * Callback method that will be called when the activity got disconnected
     * from the service
     */
    protected void onServiceUnbound(ComponentName name) {
    }
    
    void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
    
}
