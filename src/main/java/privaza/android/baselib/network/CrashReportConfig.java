package privaza.android.baselib.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Shared instance for the connectivity check. Crash reports are sent only while a network is
 * connected, since they go straight to the backend.
 */
public class CrashReportConfig {

	private static CrashReportConfig instance = null;
	private Context context;

	private CrashReportConfig(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the application context, so the instance outlives the caller that created it.
	 */
	public static CrashReportConfig getInstance(Context context) {
		if (instance == null) {
			instance = new CrashReportConfig(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * True when the active network is connected; false with no active network.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public boolean isReportingEnabled() {
		return isNetworkAvailable();
	}
}
