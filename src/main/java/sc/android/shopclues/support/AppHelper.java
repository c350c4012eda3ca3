/*
 * Singleton helper that links the app to a platform module chosen at runtime. The platform name in
 * AppState.dataStore picks the Utility and RequestHandler classes in that platform's package, and
 * they are reached by reflection. loadEcommDetails sets the platform from stored config. Until it
 * has run, the reflective methods do nothing and return false. The helper also routes service
 * Messages, maps feature ids to fragments, formats prices, and reads app ids, the base URL and the
 * device id. Most failures go to CrashReportTask and a default is returned.
 */
package sc.android.shopclues.support;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import ecommerce.privaza.shopclues.common.Utility;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.model.ImageItem;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;

import sc.android.shopclues.R;
import sc.android.shopclues.cart.CategoryFragment;
import sc.android.shopclues.cart.HomeFragment;
import sc.android.shopclues.cart.MoreFragment;
import sc.android.shopclues.cart.ProfilePageFragment;
import sc.android.shopclues.cart.ShoppingCartFragment;
import sc.android.shopclues.services.AnalyticsReporter;
import sc.android.shopclues.services.InitRequester;

public class AppHelper {

	/**
	 * Captured only by the first getInstance call; contexts passed later are ignored.
	 */
	private static Context context;

	private static AppHelper instance;

	public static AppHelper getInstance(Context ctx) {
		if (instance == null) {
			context = ctx;
			instance = new AppHelper();
		}
		return instance;
	}

	// The platform's Utility class is loaded by reflection from its platform module
	public boolean hasEcomData() {
		try {
			if (!TextUtils.isEmpty(AppState.dataStore.getPlatform())) {
				// The class name comes from the platform, e.g. "shopclues" resolves to
				// ecommerce.privaza.shopclues.common.Utility.
				final Class<?> cls = Class.forName("ecommerce.privaza."
						+ AppState.dataStore.getPlatform() + ".common.Utility");
				Object instance = cls.getMethod("getInstance", Context.class)
						.invoke(null, context);
				// Any reflective failure, such as a missing class or method, is reported and the
				// method returns false.
				boolean val = (Boolean) cls.getMethod("isEcomDataAvial").invoke(
						instance);
				return val;
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, getAppId(), getApiKey(),
					"").execute();
		}
		return false;
	}

	/**
	 * Reads config from the package-named preferences under the review_client_details key, shaped
	 * as {"app":{"dependency_json":{"ecomm":{"platform":...}}}}. Without dependency_json nothing
	 * changes. A missing "app", "ecomm" or "platform" throws and is reported.
	 */
	public void loadEcommDetails() {

		SharedPreferences sp = context.getSharedPreferences(
				context.getPackageName(), Context.MODE_PRIVATE);
		String config = sp.getString(context.getResources().getString(
				R.string.review_client_details), "");
		try {
			if (!TextUtils.isEmpty(config)) {
				JSONObject configs = new JSONObject(config);
				JSONObject app = configs.getJSONObject("app");
				if (app.has("dependency_json")) {
					JSONObject ecomm = app.getJSONObject("dependency_json")
							.getJSONObject("ecomm");
					String platform = ecomm.getString("platform");
					// The platform must be set before storeEcomm, which uses it to find the module
					// class.
					AppState.dataStore.setPlatform(platform);
					storeEcomm(ecomm);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			new CrashReportTask(context, e, getAppId(), getApiKey(),
					"").execute();
		}
	}

	public void storeEcomm(JSONObject result) {

		try {
			if (!TextUtils.isEmpty(AppState.dataStore.getPlatform())) {
				final Class<?> cls = Class.forName("ecommerce.privaza."
						+ AppState.dataStore.getPlatform() + ".common.Utility");
				Object instance = cls.getMethod("getInstance", Context.class)
						.invoke(null, context);
				// Hands the whole ecomm object to the module's own storeEcomm.
				cls.getMethod("storeEcomm", JSONObject.class).invoke(instance,
						result);
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, getAppId(), getApiKey(),
					"").execute();
		}
	}

	// Codes 40 and 1 are handled here, all others go to the platform's RequestHandler
	public boolean dispatchMessage(Message msg) {
		try {
			// Code 40 returns false after handling, while code 1 returns true. Any other code
			// creates a new RequestHandler for that message and returns its sendRequest result, or
			// false when no platform is set.
			if (msg.what == 40) {
				handleAppDetails(msg);
			} else if (msg.what == 1) {
				dispatchService(msg);
				return true;
			} else {
				if (!TextUtils.isEmpty(AppState.dataStore.getPlatform())) {
					final Class<?> cls = Class.forName("ecommerce.privaza."
							+ AppState.dataStore.getPlatform()
							+ ".common.RequestHandler");
					Constructor<?> cons = cls
							.getConstructor(new Class[] { Context.class });
					Object instance = cons.newInstance(context);
					boolean val = (Boolean) cls.getMethod("sendRequest",
							Message.class).invoke(instance, msg);
					return val;
				}
			}
		} catch (Exception e) {
			new CrashReportTask(context, e, getAppId(), getApiKey(),
					"").execute();
		}
		return false;
	}

	private void handleAppDetails(Message msg) {
		Bundle b = msg.getData();
		// A missing or invalid app_details string throws inside the try and ends in a crash
		// report.
		if (b != null) {
			String app_details = b.getString("app_details");
			JSONObject app_data;
			try {
				app_data = new JSONObject(app_details);
				// When "ID" is present, the reporter is built with that extra id.
				if (b.containsKey("ID")) {
					new AnalyticsReporter(msg.replyTo, context, app_data,
							b.getString("ID")).sendAnalytics();
				} else {
					new AnalyticsReporter(msg.replyTo, context, app_data)
							.sendAnalytics();
				}
			} catch (Exception e) {
				new CrashReportTask(context, e, getAppId(), getApiKey(),
						"").execute();
			}
		}
	}

	/**
	 * Both "feature_id" and "layout_id" must exist, or a JSONException is reported and null is
	 * returned. An unmatched feature id also returns null, so callers must handle null.
	 */
	public Fragment createFragment(JSONObject data) {

		try {
			String featureId = data.getString("feature_id");
			data.getString("layout_id");
			if (featureId.equals(context.getResources().getString(
					R.string.config_shop_home))) {
				return new HomeFragment();
			} else if (featureId.equals(context.getResources().getString(
					R.string.config_shop_cart))) {
				return new ShoppingCartFragment();
			} else if (featureId.equals(context.getResources().getString(
					R.string.config_shop_categories))) {
				return new CategoryFragment();
			} else if (featureId.equals(context.getResources().getString(
					R.string.config_shop_profile))) {
				return new ProfilePageFragment();
			} else if (featureId.equals(context.getResources().getString(
					R.string.config_shop_more))) {
				return new MoreFragment();
			}

		} catch (Exception e) {
			new CrashReportTask(context, e, getAppId(), getApiKey(),
					"").execute();
		}
		return null;
	}

	private void dispatchService(Message msg) {

		Bundle b = msg.getData();
		if (b != null) {
			String app_details = b.getString("app_details");
			JSONObject app_data;
			try {
				app_data = new JSONObject(app_details);
				// When "ID" is present, the requester is built with that extra id.
				if (b.containsKey("ID")) {
					new InitRequester(msg.replyTo, context, app_data,
							b.getString("ID")).requestInit();
				} else {
					new InitRequester(msg.replyTo, context, app_data)
							.requestInit();
				}
			} catch (Exception e) {
				new CrashReportTask(context, e, getAppId(), getApiKey(),
						"").execute();
			}
		}
	}

	/**
	 * Copies only the id and the title into the new ProductInfo.
	 */
	public ProductInfo buildRequest(ImageItem info) {
		ProductInfo product = new ProductInfo();
		product.setId(info.getId());
		product.setTitle(info.getTitle());
		return product;
	}

	public JSONObject buildAppJson() {
		JSONObject appInfo = new JSONObject();
		try {
			appInfo.put("app_id", getAppId());
			appInfo.put("api_key", getApiKey());
			appInfo.put("app_name", context.getResources().getString(
					R.string.app_name));
		} catch (Exception e) {
			// On failure, the partly filled object is still returned.
			new CrashReportTask(context, e, getAppId(), getApiKey(),
					"").execute();
		}
		return appInfo;
	}

	/**
	 * With no stored format, returns the currency_unit resource followed by the price. A format
	 * holding the integer token gets the rounded price: for example, "499.6" becomes 500 and is
	 * substituted. A format holding the plain token gets the price as given. A format with neither
	 * token, or an unparsable price, falls through to the format followed by the price.
	 */
	public String formatCurrency(String price) {
		String currencySeperator = context.getString(R.string.currency_unit);
		if (!TextUtils.isEmpty(AppState.dataStore.getCurrencyFormat())) {
			try {
				currencySeperator = AppState.dataStore.getCurrencyFormat();
				if (currencySeperator.contains(context
						.getString(R.string.plobal_currency_format_integer))) {
					int val = (int) Math.round(Double
							.valueOf(Double.parseDouble(price)));
					price = "" + val;
					// replaceAll reads the token as a regular expression, so the token resource
					// must be a valid pattern.
					return currencySeperator.replaceAll(context
							.getString(R.string.plobal_currency_format_integer),
							price);

				} else if (currencySeperator.contains(context
						.getString(R.string.plobal_currency_format))) {
					return currencySeperator.replaceAll(context
							.getString(R.string.plobal_currency_format), price);
				}
			} catch (Exception e) {
				new CrashReportTask(context, e, getAppId(), getApiKey(),
						"").execute();
			}
		}

		return currencySeperator + price;
	}

	public String getApiKey() {
		return context.getResources().getString(R.string.api_key);
	}

	public String getAppId() {
		return context.getResources().getString(R.string.app_id);
	}

	/**
	 * Returns an empty string when no base URL is stored or reading fails.
	 */
	public String getBaseUrl() {
		SharedPreferences sp;
		String baseURl = "";
		try {
			sp = context.getSharedPreferences("BaseUrlPreference", Context.MODE_PRIVATE);
			baseURl = sp.getString("base_url", "");
		} catch (Exception e1) {
			new CrashReportTask(context, e1, getAppId(), getApiKey(),
					"").execute();
		}
		return baseURl;
	}

	/**
	 * Returns the telephony device id. The fixed zero string is returned instead when there is no
	 * TelephonyManager, when the id is empty, or when reading it throws, as it does without the
	 * phone permission.
	 */
	public String getDeviceImei() {
		String imeiNo = null;
		final TelephonyManager mTelephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (mTelephony != null) {
			try {
				if (!TextUtils.isEmpty(mTelephony.getDeviceId())) {
					imeiNo = mTelephony.getDeviceId();
				} else
					imeiNo = "000000000000000";

			} catch (Exception e) {
				new CrashReportTask(context, e, AppState.dataStore.getAppId(),
						 "", this.getClass()
								.getSimpleName()).execute();
				imeiNo = "000000000000000";
			}
		} else {
			imeiNo = "000000000000000";
		}
		return imeiNo;
	}

	/**
	 * Marks the permission dialog as shown before checking. If the permission is not granted, it
	 * requests it asynchronously and returns false, and the answer arrives in the activity's
	 * onRequestPermissionsResult. If granted, it stores the device id and returns true.
	 */
	public boolean requestPermission(Activity ctx, String perm, int requestCode) {
		boolean isPermissionGranted = false;
		Utility utility = Utility.getInstance(context);
		utility.setIsPermissionDialogShown(true);
		if (ContextCompat.checkSelfPermission(ctx, perm) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(ctx, new String[] { perm },
					requestCode);
		} else {
			utility.setIMEINumber(getDeviceImei());
			isPermissionGranted = true;
		}
		return isPermissionGranted;
	}

}
