/*
 * Gives fragments shared access to three preference files of the host activity, editors for two of
 * them, the AppFunctions, HttpRequester and CrashReportConfig singletons, and toast helpers.
 * onCreate(Bundle) captures the host activity and fills all of these, and the toast methods depend
 * on that captured activity.
 */
package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppFunctions;

/**
 * Base for fragments. Every field stays null until onCreate(Bundle) runs, so the helpers below must not
 * be called before it.
 */
@SuppressLint("NewApi")
 public abstract class BaseFragment extends Fragment{
    public CrashReportConfig networkHelper;
	public  AppFunctions preferenceHelper;
	/**
	 * appPrefs is the file named after the package, the same file the activity base classes use
	 * for their own preferences; userPrefs is a separate "UserDetails" file.
	 */
	protected SharedPreferences appPrefs,baseUrlPrefs, userPrefs;
	protected SharedPreferences.Editor appEditor,userEditor;
	public FragmentActivity activity;
	protected HttpRequester sessionManager;
    protected final int requestCode=10;
    protected final int resultCode=11;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() is non-null here because onCreate runs after the fragment is attached; the
		// reference is kept so the toast helpers can use it later.
		activity=getActivity();
		appPrefs=activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE);
		baseUrlPrefs=activity.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
		userPrefs=activity.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// Each edit() call returns its own Editor, so changes made through appEditor or userEditor
		// are saved only when the caller commits or applies that editor.
		appEditor=appPrefs.edit();
		userEditor=userPrefs.edit();
		preferenceHelper=AppFunctions.getInstance(activity);
		sessionManager=HttpRequester.getInstance(activity);
		networkHelper=CrashReportConfig.getInstance(activity);
	}
	
	/**
	 * Uses the activity captured in onCreate(Bundle), so this cannot run before that call.
	 */
	public void showMessage(String message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * duration is passed straight to Toast, so it should be Toast.LENGTH_SHORT or
	 * Toast.LENGTH_LONG.
	 */
	protected void showToastWithDuration(String message,int duration){
		Toast.makeText(activity, message, duration).show();
	}	
}
