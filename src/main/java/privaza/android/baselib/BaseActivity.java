package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.AppState;
import privaza.android.uncaughtexception.CrashHandler;

/**
 * Base for plain activities. onCreate installs the crash handler and fills every protected field,
 * so subclasses must call super.onCreate before they touch any of them.
 */
public abstract class BaseActivity extends Activity{
    protected CrashReportConfig networkHelper;
	protected AppFunctions preferenceHelper;
	protected SharedPreferences baseUrlPrefs;
	protected SharedPreferences appPrefs;
	protected SharedPreferences.Editor prefsEditor;
	protected HttpRequester sessionManager;

	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Every subclass gets this same enter/exit animation pair unless it overrides onCreate.
		overridePendingTransition(AnimRes.top_bottom_in,AnimRes.top_bottom_out);

		// setting up crash handler
		Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
		// The instanceof check stops the handler from being replaced each time another activity is
		// created. Only the first activity to get here installs it, and that handler keeps a
		// reference to the application context. AppState.dataStore must already be set, or this line throws.
		if (!(currentHandler instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(),AppState.dataStore.getAppId()));
		}

		// A subclass that writes base URLs here must use this same file name, or the values are
		// stored in a separate file.
		baseUrlPrefs = getSharedPreferences("BaseUrlPreference", MODE_PRIVATE);
		appPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
		// One editor is shared by all subclass code. Edits stay pending until commit or apply is
		// called.
		prefsEditor=appPrefs.edit();
		preferenceHelper=AppFunctions.getInstance(this);
		sessionManager=HttpRequester.getInstance(this);
		networkHelper=CrashReportConfig.getInstance(this);
	}
}
