package sc.android.shopclues;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.PageIndicator;

import ecommerce.privaza.shopclues.common.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.SessionStore;

import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.adapters.FeaturePagerAdapter;
import sc.android.shopclues.cart.ProfilePageFragment;
import sc.android.shopclues.cart.ShoppingCartFragment;
import sc.android.shopclues.support.AppHelper;
import sc.android.shopclues.support.CodeListener;
import sc.android.shopclues.support.EventHandler;
import sc.android.shopclues.view.SlidingTabLayout;

/**
 * Tabbed main screen: up to four features from navigation settings plus a fixed "More" tab. Tab
 * history is kept most recent first for back navigation.
 */
@SuppressWarnings("deprecation")
public class MainMenuTypeThree extends BaseActivity implements EventHandler,CodeListener {

	private ViewPager viewPager;
	private SlidingTabLayout slidingTabs;
	FeaturePagerAdapter tabAdapter;
	private JSONArray menuJsonArray;
	boolean isStarted = false, isVisible = false;
	private String appId = "", apiKey = "";
	private SessionStore refreshState;
	private AppHelper appSession;
	JSONArray tabFeatures;
	/**
	 * Tab indices, most recent first, without duplicates. Static, and reset to [0] in each
	 * onCreate.
	 */
	private static ArrayList<Integer> tabHistory;
	/*
	 * Messengers which handles the communication with the service - sends
	 * message and retrieves message
	 */
	
	private Messenger replyMessenger;
	/* Local Variables */
	private int maxTabs = 4;
	public int selectedTab = 0;
	/**
	 * hasMenuPosition and featureId are set by parseFeatureIntent. Being static, they outlive this
	 * instance.
	 */
	public static boolean hasMenuPosition = false;
	public static String featureId = "";
	public static boolean tabSelectionActive = false;

	AppFunctions navigationSettings;
	private RelativeLayout relativeLayout;

	/* Currently selected tab fragment */
	Fragment currentFragment;

	private Utility utility;

	protected SharedPreferences preferences;
	protected SharedPreferences.Editor preferencesEditor;
	private String phoneStatePermission = Manifest.permission.READ_PHONE_STATE;
	/**
	 * Must match the case label in onRequestPermissionsResult.
	 */
	private final int permissionRequestCode = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tabSelectionActive = true;
		relativeLayout = (RelativeLayout) findViewById(R.id.main_relative);
		tabHistory = new ArrayList<Integer>();
		// The first tab starts the history, so backing out of other tabs ends on it before the
		// activity closes.
		tabHistory.add(0);
		appSession = AppHelper.getInstance(MainMenuTypeThree.this);
		utility = Utility.getInstance(MainMenuTypeThree.this);
		tabFeatures = new JSONArray();
		refreshState = SessionStore.getInstance(MainMenuTypeThree.this);
		preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		appId = appSession.getAppId();
		apiKey = appSession.getApiKey();
		// Service replies arrive on ResponseHandler. Only message 14 reaches handleResponse.
		replyMessenger = new Messenger(new
				ResponseHandler(MainMenuTypeThree.this));

		// Asked only while the utility says the dialog has not been shown.
		if (!utility.isPermissionDialogShown()) {
			appSession.requestPermission(this, phoneStatePermission, permissionRequestCode);

		}
		// Application Tabs Initializations
		viewPager = (ViewPager) findViewById(R.id.mainViewpager);
		viewPager.addOnPageChangeListener(new TabPageListener(MainMenuTypeThree.this));
		navigationSettings = AppFunctions.getInstance(MainMenuTypeThree.this);
		// Creating The SlidingTab ComplexView
		slidingTabs = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		slidingTabs.setDividerColors(getResources().getColor(R.color.transparent));
		slidingTabs.setBackgroundColor(navigationSettings.getAlternateMenuColor());
		slidingTabs.bringToFront();

	}

	/**
	 * Only hides the soft keyboard from the pager's window. Runs on every page selection.
	 */
	final void hideSoftKeyboard() {
		try {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(viewPager.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			new CrashReportTask(MainMenuTypeThree.this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Indices above 4 keep the previous selection. Index 4 is the More tab when four features are
	 * loaded.
	 */
	private void setSelectedTab(int index) {
		if (index <= 4)
			selectedTab = index;
	}

	/**
	 * Only a cart fragment is refreshed. Any other fragment is left as is.
	 */
	final void refreshFragment() {
		try {
			if (currentFragment instanceof ShoppingCartFragment) {
				((ShoppingCartFragment) currentFragment).refreshCart();
			}
		} catch (Exception e) {
			new CrashReportTask(MainMenuTypeThree.this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Process the response received from service. Selects the tab and sends the screen tracking for it
	 * (depending on the response).
	 */
	private void handleResponse(Message msg) {
		boolean status;
		try {
			status = msg.getData().getBoolean("REQUEST_STATUS");
			if (status) {
				viewPager.setCurrentItem(selectedTab);
				try {
					// The size check skips tracking for a position with no tab. Example: 3
					// features give tabFeatures of length 4, so selectedTab 4 is not tracked.
					if (menuJsonArray.length() > 0 && tabFeatures.length() > selectedTab 	) {
						JSONObject tempJson = tabFeatures.getJSONObject(selectedTab);
						System.out.println("menuJsonArray Detail-" + tempJson.getString("feature_name"));
						String featureId = tempJson.getString("feature_id");
						String label = "";

						// Anything that is not home, categories, profile or cart, including More,
						// is tracked under the more_tab label.
						if (featureId.equalsIgnoreCase(getString(R.string.config_shop_home))) {
							label = getString(R.string.home_tab);
						} else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_categories))) {
							label = getString(R.string.category_tab);
						} else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_profile))) {
							label = getString(R.string.favorite_tab);
						} else if (featureId.equalsIgnoreCase(getString(R.string.config_shop_cart))) {
							label = getString(R.string.cart_tab);
						} else {
							label = getString(R.string.more_tab);
						}
						navigationSettings.sendScreenTracking(label, tempJson.getString("feature_name"));
					}
				} catch (Exception e) {
					new CrashReportTask(MainMenuTypeThree.this, e, getResources().getString(R.string.app_id),
							getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
				}

			}
		} catch (Exception e) {
			new CrashReportTask(MainMenuTypeThree.this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

    /**
     * Handler for the event callback from fragments and activities.This handler manages the updating of the fragments
     * on the respective tabs after the fragment executes based on its event data.
     * 
    * @param key The feature id of the tab fragment the event is meant for
     * @param eventData The data object passed from the fragment to activity
     */
	@Override
	public void handleEvent(String key, Object eventData) {
		try{
			if(tabAdapter!=null){
				Fragment fragment = tabAdapter.findFragmentByFeatureId(key);
				// A fragment whose arguments carry "page_position" moves the pager to that page
				// first.
				Bundle fragmentBundle = fragment.getArguments();
				if(fragmentBundle.containsKey("page_position")){
					int pagePosition = fragmentBundle.getInt("page_position");
					viewPager.setCurrentItem(pagePosition);
				}
				// eventData must be a String for the profile key and an ArrayList for the cart
				// key. Anything else is caught and reported.
				if(key.equalsIgnoreCase(getResources().getString(R.string.config_shop_profile))){
					if (((String)eventData).equalsIgnoreCase("change_tab_to_favourite")) {
						((ProfilePageFragment) fragment).onTabSelected("Favourite");
					}
				} else if(key.equalsIgnoreCase(getResources().getString(R.string.config_shop_cart))){
					((ShoppingCartFragment) fragment).setCartItems((ArrayList) eventData);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			new CrashReportTask(MainMenuTypeThree.this, e, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}
	
    @Override
    public void onBackPressed(){
        // Drops the current tab and shows the previous one. Example: [2,0] goes to [0] and shows
        // tab 0; another back leaves [] and finishes with a fade.
        if(tabHistory.size()>0){
        	tabHistory.remove(0);
        }
        if(tabHistory.size()>0){
        	viewPager.setCurrentItem(tabHistory.get(0));
        }else{
        	super.onBackPressed();
			overridePendingTransition(R.anim.shopify_fade_in, R.anim.shopify_fade_out);
        }
        // Cleared after every back press, including the one that finishes.
        tabSelectionActive = false;
    }

	
	@Override
	protected void onServiceConnected(ComponentName className, IBinder service) {

		// The intent is parsed before the tabs load. With a menu position, request 14 is sent and
		// its reply selects the tab in handleResponse.
		Intent intent = getIntent();
		if (intent != null)
			parseFeatureIntent(intent, false);
		if (hasMenuPosition) {
			sendRequest(14, null);
		}
		loadTabs();
	}

	/**
	 * Parses the feature json of the intent for a menu position and a feature id, in order to navigate
	 * to that feature if present.
	 * 
	 * @param intent The intent carrying the feature json
	 * @param newIntent Flag indicating whether the function is called from onServiceConnected call or from onNewIntent call
	 */
	private void parseFeatureIntent(Intent intent, boolean newIntent) {
		Bundle bundle;
		String menuPostion;
		String featureJson;
		try {
			if (intent.hasExtra("feature_json")) {
				bundle = intent.getExtras();
				featureJson = bundle.getString("feature_json");
				if (featureJson != null) {
					JSONObject menuPostionJson = new JSONObject(featureJson);
					if (menuPostionJson.has("menu_position")) {
						// menu_position goes through setSelectedTab, so values above 4 do not
						// change the selection.
						menuPostion = menuPostionJson.getInt("menu_position") + "";
						setSelectedTab(Integer.parseInt(menuPostion));
						hasMenuPosition = true;
						Log.d("Menu position", menuPostion);
					}
					if (menuPostionJson.has("feature_id")) {
						featureId = menuPostionJson.getString("feature_id");
					}
				}
			}
		} catch (Exception e) {
			new CrashReportTask(MainMenuTypeThree.this, e, appId, apiKey, "").execute();
			e.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {

			tabSelectionActive = true;
			parseFeatureIntent(intent, true);
		}
		// Runs even without a usable intent, reapplying the current selectedTab.
		viewPager.setCurrentItem(selectedTab);
		Log.d("selected tab", String.valueOf(selectedTab));
	}

	/**
	 * Sends a message to the service with the reply messenger of this activity.
	 * 
	 * @param messageId Sending message handler id
	 * @param messageData Message data object
	 */
	public void sendRequest(int messageId, Bundle messageData) {
		sendToService(messageId, messageData, replyMessenger);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the theme is applied, so the theme is applied once per
		// loading cycle.
		// The tabs are built once the service connects, after the first resume: until then the
		// flag waits.
		if (tabAdapter != null && refreshState.isItemsLoading()) {
			refreshState.setItemsLoading(false);
			applyTheme();
		}
		refreshFragment();

	}
	
	
	@Override
	public void applyTheme() {
		try{
			// Expects the cart count view in the fourth tab (child 3). With fewer tabs the
			// exception is caught and reported.
			RelativeLayout tabsParentView = (RelativeLayout) slidingTabs.getTabStripView().getChildAt(3);
			((TextView) tabsParentView.findViewById(R.id.txt_cart_count)).setVisibility(
					View.VISIBLE);
		}catch(Exception ex){
			new CrashReportTask(MainMenuTypeThree.this, ex, getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	@Override
	public void onCode(int code) {
		// Moves the code to the front without duplicating it. Example: [2,0] with code 0 becomes
		// [0,2].
		for(int index=0;index<tabHistory.size();index++){
			if(code == tabHistory.get(index)){
				tabHistory.remove(index);
				break;
			}
		}
		tabHistory.add(0,code);
	}
	
	
/**
 * Builds the tab features from the features array and sets up the pager and the tabs
 */
	
private void loadTabs(){
	
	try{
	menuJsonArray = navigationSettings.getFeaturesArray();

	// Example: 6 features give 4 tabs plus More, so indices run 0 to 4, matching the bound in
	// setSelectedTab. 2 features give 3 tabs.
	final int menuSize = menuJsonArray.length();
	if (menuSize < maxTabs) {
		maxTabs = menuSize;
	}
	/*
	 * Create tabs fragments from JSON array and add it to the pager
	 */
	for (int i = 0; i < maxTabs; i++) {
		tabFeatures.put(menuJsonArray.getJSONObject(i));
	}
	// The More tab is built here rather than taken from settings. Its feature_id and layout_id
	// both come from config_shop_more.
	JSONObject jObject = new JSONObject();
	jObject.put("feature_id", getString(R.string.config_shop_more));
	jObject.put("layout_id", getString(R.string.config_shop_more));
	jObject.put("icon_path", "");
	jObject.put("feature_name", "More");
	jObject.put("app_feature_id", "-1");
	tabFeatures.put(jObject);
	tabAdapter = new FeaturePagerAdapter(getSupportFragmentManager(), MainMenuTypeThree.this,
			tabFeatures);
	viewPager.setAdapter(tabAdapter);
	slidingTabs.setViewPager(viewPager);
	// The tab row asks every tab's title, so the toolbar is set again to the shown tab's name.
	setToolbarTitle(tabFeatures.getJSONObject(viewPager.getCurrentItem()).getString("feature_name"));

	}catch(Exception ex){
		new CrashReportTask(MainMenuTypeThree.this, ex, getResources().getString(R.string.app_id),
				getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
	}

}

/**
 * Page listener of the viewPager, which is used to handle the page selection only.
 *
 */

private class TabPageListener implements PageIndicator{
	
		final MainMenuTypeThree activity ;
		TabPageListener(MainMenuTypeThree activity){
			this.activity =  activity;
		}

		@Override
		public void setViewPager(ViewPager viewPager) {
			

		}

		@Override
		public void setViewPager(ViewPager viewPager, int initialPosition) {
		}

		@Override
		public void setCurrentItem(int item) {
		}

		@Override
		public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		}

		@Override
		public void notifyDataSetChanged() {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
			
		}

		

/**
 * Sends the screen tracking for the selected tab and refreshes its fragment
 */
		@Override
		public void onPageSelected(int currentPosition) {
			try{
			JSONObject tempJson = MainMenuTypeThree.this.tabFeatures.getJSONObject(currentPosition);
			System.out.println("menuJsonArray Detail-"+tempJson.getString("feature_name"));
			String featureId = tempJson.getString("feature_id");
			String label = "";
			
			if(featureId.equalsIgnoreCase(MainMenuTypeThree.this.getString(R.string.config_shop_home))){
				label = MainMenuTypeThree.this.getString(R.string.home_tab);
			}else  if(featureId.equalsIgnoreCase(MainMenuTypeThree.this.getString(R.string.config_shop_categories)) ){
				label=  MainMenuTypeThree.this.getString(R.string.category_tab);
			}else  if(featureId.equalsIgnoreCase(MainMenuTypeThree.this.getString(R.string.config_shop_profile))){
				label=  MainMenuTypeThree.this.getString(R.string.favorite_tab);
			}else  if(featureId.equalsIgnoreCase(MainMenuTypeThree.this.getString(R.string.config_shop_cart))){
				label=  MainMenuTypeThree.this.getString(R.string.cart_tab);
			}else{
				label=  MainMenuTypeThree.this.getString(R.string.more_tab);
			}
			MainMenuTypeThree.this.navigationSettings.sendScreenTracking(label, tempJson.getString("feature_name"));
			MainMenuTypeThree.this.setToolbarTitle(tempJson.getString("feature_name"));
			// Every shown tab goes to the front of the history that onBackPressed walks.
			MainMenuTypeThree.this.onCode(currentPosition);
			
			
			
				MainMenuTypeThree.this.hideSoftKeyboard();
				// The refresh is skipped when the static featureId from the last intent equals the
				// cart id.
				if(!MainMenuTypeThree.featureId.equalsIgnoreCase(MainMenuTypeThree.this.getApplicationContext().getResources().getString(R.string.config_shop_cart)) && MainMenuTypeThree.this.tabAdapter != null ){
					MainMenuTypeThree.this.currentFragment = MainMenuTypeThree.this.tabAdapter.getCachedFragment(currentPosition);
					MainMenuTypeThree.this.refreshFragment();
				}
			}catch(Exception ex){
				new CrashReportTask(activity, ex, getResources().getString(R.string.app_id),
						getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
			}
		}
	}

	// function to process permission request result
	@Override
	public void onRequestPermissionsResult(int requestCode,
	      String permissions[], int[] grantResults) {
	    // Only permissionRequestCode is handled. The IMEI is stored only when granted. A denial or
	    // cancelled request stores an empty string.
	    switch (requestCode) {
	      case permissionRequestCode:
	        // If request is cancelled, the result arrays are empty.
	        if (grantResults.length > 0
	            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

	          String imei = appSession.getDeviceImei();

	          utility.setIMEINumber(imei);
	        } else {

	          utility.setIMEINumber("");
	        }
	        return;

	    }
	  }

/**
 * Handler for receiving messages from the service and passing the response to the activity.
 */
@SuppressLint("HandlerLeak")
class ResponseHandler extends Handler{

	final MainMenuTypeThree activity;

	ResponseHandler(MainMenuTypeThree activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		
		case 14:
			activity.handleResponse(message);
			break;
		default:
			super.handleMessage(message);
			break;
		}
	}

}

}
