/*
 * Acts as the callback for the base URL fetch that SplashActivity.fetchAppConfig starts. On
 * completion, if the activity is not ready yet and a base URL is now stored, it starts splash
 * loading and the analytics request and marks the activity ready. If no base URL is stored, it
 * shows the retry/cancel alert. On failure it shows that alert only when no base URL is stored.
 * Exceptions become crash reports instead of being thrown.
 */
package sc.android.shopclues.activities;

import android.text.TextUtils;

import privaza.android.baselib.callbacks.TaskCallback;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;

class AppConfigTaskListener implements TaskCallback {
	final SplashActivity owner;
	AppConfigTaskListener(SplashActivity owner){this.owner=owner;}
	@Override
	public void onTaskStarted() {

	}

	@Override
	public void onTaskCompleted(Object o) {
		try {
			// onServiceConnected may already have started loading and set appReady, so this check
			// keeps loadSplashData and requestAnalytics from running a second time.
			if (!owner.appReady) {
				if (!TextUtils.isEmpty(AppHelper.getInstance(owner).getBaseUrl())) {
					owner.loadSplashData();
					owner.requestAnalytics();
					owner.appReady = true;
				} else {
					owner.showBaseUrlError();
				}
			}
		} catch (Exception e) {

			new CrashReportTask(owner, e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

		}
	}

	@Override
	public void onTaskFailed(Object o) {
		try{
			// A base URL kept from an earlier run still counts here, so a failed fetch with a
			// stored URL shows no alert and leaves loading to onServiceConnected.
			if(!owner.appReady){
				String baseUrl = AppHelper.getInstance(owner).getBaseUrl();
				if(TextUtils.isEmpty(baseUrl)){
					owner.showBaseUrlError();
				}
			}
		}catch (Exception e){
			new CrashReportTask(owner, e, owner.getResources().getString(R.string.app_id), owner.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onTaskSuccess(Object o) {

	}
}
