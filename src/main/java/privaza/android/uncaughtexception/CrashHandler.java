package privaza.android.uncaughtexception;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Default handler for uncaught exceptions: opens the crash screen with the stack trace, the app id
 * and the device and firmware details, then ends the crashed process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;
	private final String appId;

	public CrashHandler(Context context, String appId) {
		this.context = context;
		this.appId = appId;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable exception) {
		StringWriter stackTrace = new StringWriter();
		exception.printStackTrace(new PrintWriter(stackTrace));

		Intent intent = new Intent(context, ExceptionActivity.class);
		intent.putExtra("error", stackTrace.toString());
		intent.putExtra("app_id", appId);
		intent.putExtra("deviceInfo", "Brand: " + Build.BRAND + "\nDevice: " + Build.DEVICE
				+ "\nModel: " + Build.MODEL + "\nId: " + Build.ID + "\nProduct: " + Build.PRODUCT);
		intent.putExtra("firmware", "SDK: " + Build.VERSION.SDK_INT + "\nRelease: "
				+ Build.VERSION.RELEASE + "\nIncremental: " + Build.VERSION.INCREMENTAL);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		context.startActivity(intent);

		// The crash screen starts in a fresh process once this one is gone.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
