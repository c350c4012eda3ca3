/*
 * Hosts feature screens as fragments stacked in one container, tracking them in
 * AppState.fragmentStack, which is held by AppState rather than the activity. onCreate reads the
 * feature_details JSON extra and passes it to showFeature, which asks AppHelper.createFragment for
 * a fragment and hands it to addFeatureFragment. addFeatureFragment drops stacked fragments with
 * the same feature name, hides the previous top and pushes the new one. onBackPressed reverses
 * that by popping the top and showing the one below. Exceptions on these paths are sent to
 * CrashReportTask instead of being thrown.
 */
package sc.android.shopclues;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseToolbarActivity;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

import sc.android.shopclues.support.AppHelper;

/**
 * Activity for holding all the feature
 *         fragments.{@link AppHelper#createFragment(JSONObject)} Reusing FragmentActivity and instantiating any
 *         particular fragment based on the feature details.
 *
 */
public class MainMenuContainerActivity extends BaseToolbarActivity {
	private AppHelper appSession;

	/**
	 * These stay empty until onCreate fills them from AppHelper. showFeature and onBackPressed
	 * report crashes with them, while onCreate and addFeatureFragment use the resource strings
	 * instead.
	 */
	private String appId = "", apiKey = "", appFeatureId = "";
	/**
	 * Assigned only in addFeatureFragment, so onBackPressed depends on at least one fragment
	 * having been added first.
	 */
	protected FragmentManager fragmentManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu_container);
		setupToolbar();
		toolbar.setNavigationIcon(R.drawable.navigation_back);
		// The toolbar back arrow goes through onBackPressed, so it follows the same stack rules as
		// the back key.
		toolbar.setNavigationOnClickListener(new BackClickListener(MainMenuContainerActivity.this));
		try {
			appSession = AppHelper.getInstance(MainMenuContainerActivity.this);
			Intent intent = getIntent();
			appId = appSession.getAppId();
			apiKey = appSession.getApiKey();
			if (intent != null) {
				String jsonString = intent.getExtras().getString("feature_details");
				JSONObject featureJson = new JSONObject(jsonString);
				showFeature(featureJson);
			}
			// Runs only if reading and showing the feature did not throw.
			checkRateReminder();
		} catch (Exception e) {
			new CrashReportTask(MainMenuContainerActivity.this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void addFeatureFragment(Fragment fragment, JSONObject featureDetils) {
		try {
			if (fragment != null) {
				String featureName = featureDetils.getString("feature_name");
				preferenceHelper.sendScreenName(featureName);
				// We can also use Bundle to pass the information to fragment as
				// follows
				Bundle bundle = new Bundle();
				bundle.putString("app_details", appSession.buildAppJson().toString());
				bundle.putString("feature_details", featureDetils.toString());
				fragmentManager = getSupportFragmentManager();
				fragment.setArguments(bundle);
				FragmentTransaction ft = fragmentManager.beginTransaction();

					// Stacked fragments whose feature_name matches the new one, compared ignoring
					// case, are removed from both the transaction and the stack before the new
					// fragment is added.
					if (AppState.fragmentStack.size() > 0) {

						for (int i = 0; i < AppState.fragmentStack.size(); i++) {
							Bundle fragmentBundle = AppState.fragmentStack.get(i).getArguments();
							String jsonString = fragmentBundle.getString("feature_details");
							JSONObject featureJson = new JSONObject(jsonString);
							if (featureName.equalsIgnoreCase(featureJson.getString("feature_name"))) {
								ft.remove(AppState.fragmentStack.get(i));
								AppState.fragmentStack.remove(i);
							}
						}
						if (!AppState.fragmentStack.isEmpty()) {
							// The previous top is paused by a direct call and hidden rather than
							// removed, so onBackPressed can show it again later.
							AppState.fragmentStack.lastElement().onPause();
							ft.hide(AppState.fragmentStack.lastElement());
						}
					}

				// The fragment is tagged with its feature name and pushed, so the stack top always
				// matches the fragment just added.
				ft.add(R.id.main_frame_container, fragment, featureName);
				AppState.fragmentStack.push(fragment);

				/* Handover the transaction to the system */
				ft.commit();
				String name = featureDetils.getString("feature_name");
				if (!TextUtils.isEmpty(name)) {
					setToolbarTitle(name);
				} else {
					// An empty feature name gives a single-space title.
					setToolbarTitle(" ");
				}
			} else {
				Log.e("MainActivity", "Error in creating fragment");
			}

		} catch (Exception e) {
			Log.i("", String.valueOf(e.getLocalizedMessage()));
			new CrashReportTask(MainMenuContainerActivity.this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void setToolbarTitle(String title) {
		getSupportActionBar().setTitle(title);
	}

	public void showFeature(JSONObject featureDetails) {
		try {
			String featureId = featureDetails.getString("feature_id");
			appFeatureId = featureDetails.getString("app_feature_id");
			// For a gallery feature, the loop bound of 1 means only entry 0 of
			// elements_json.gallery is shown. That entry gets feature_id, app_feature_id,
			// layout_id, communication details, call_widget if present, and its own name as
			// feature_name, and is then used as the fragment's feature details. For example, a
			// gallery of 3 entries shows only the first.
			if (featureId.equals(getResources().getString(R.string.config_gallery))) {
				JSONObject communicationdetails=featureDetails.getJSONObject("communication_details_json");
				JSONObject elementJson = featureDetails.getJSONObject("elements_json");
				JSONArray array = elementJson.getJSONArray("gallery");

				if (array.length() > 0) {

					for (int i = 0; i < 1; i++) {

						JSONObject imageJson = array.getJSONObject(i);

						imageJson.put("feature_id", featureId);

						imageJson.put("app_feature_id", appFeatureId);
						imageJson.put("layout_id", featureDetails.getString("layout_id"));
						imageJson.put("communication_details_json",communicationdetails);
						if(elementJson.has("call_widget")){
							imageJson.put("call_widget", elementJson.getJSONObject("call_widget"));
						}
						imageJson.put("feature_name", imageJson.getString("name"));

						Fragment fragment = appSession.createFragment(imageJson);
						if (fragment != null) {

							addFeatureFragment(fragment, imageJson);

						}

					}

				}

			} else {
				// Other features pass their JSON unchanged. A null fragment adds nothing.
				Fragment fragment = appSession.createFragment(featureDetails);
				if (fragment != null) {
					addFeatureFragment(fragment, featureDetails);
				}
			}
		} catch (Exception e) {
			new CrashReportTask(MainMenuContainerActivity.this, e, appId, apiKey, getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onBackPressed() {
		// With 0 or 1 fragments stacked, for example only the first feature opened, default back
		// handling runs.
		if (AppState.fragmentStack.size() < 2) {
			super.onBackPressed();
		} else {
			try {
				Bundle fragmentBundle = AppState.fragmentStack.get(AppState.fragmentStack.size() - 1).getArguments();
				String jsonString = fragmentBundle.getString("feature_details");
				JSONObject featureJson = new JSONObject(jsonString);
				// A gallery fragment on top also falls back to default handling instead of being
				// popped.
				if (featureJson.getString("feature_id").equals(getResources().getString(R.string.config_gallery))) {
					super.onBackPressed();
				} else {
					FragmentTransaction ft = fragmentManager.beginTransaction();
						// In one transaction the top is paused and removed, and the one below is
						// resumed by a direct call and shown.
						AppState.fragmentStack.lastElement().onPause();

						ft.remove(AppState.fragmentStack.pop());

						AppState.fragmentStack.lastElement().onResume();
						ft.show(AppState.fragmentStack.lastElement());
						ft.commit();

					// The title and appFeatureId are taken from the new top's feature_details.
					fragmentBundle = AppState.fragmentStack.get(AppState.fragmentStack.size() - 1).getArguments();
					JSONObject jObject = new JSONObject(fragmentBundle.getString("feature_details"));
					String name = jObject.getString("feature_name");
					appFeatureId=jObject.getString("app_feature_id");
					setToolbarTitle(name);
				}
			} catch (Exception e) {
				new CrashReportTask(MainMenuContainerActivity.this, e, appId, apiKey, getClass().getSimpleName())
						.execute();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The stack is held by AppState, so it is cleared here to keep stale fragments out of the
		// next container.
		AppState.fragmentStack.clear();
	}
}
