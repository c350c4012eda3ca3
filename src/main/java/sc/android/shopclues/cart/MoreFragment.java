/*
 * Builds the more page: a list of feature rows supplied by a background service, plus fixed rows
 * for FAQ, contact us, support chat, orders, rate, share and login or logout, each wired to its
 * own click listener. sendRequest forwards numbered requests through the hosting BaseActivity
 * together with this fragment's Messenger, which is built on a HostMessageHandler created with
 * this fragment. Each package-private handle or update method reads one reply Message, and each
 * checks isAdded before touching views. LoginClickListener reads isPreview and isLoggedIn to
 * choose between the login screen and the two logout dialogs.
 */
package sc.android.shopclues.cart;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.support.EventHandler;

public class MoreFragment extends BaseFragment {

	private ProgressBar progressBar;
	private TextView infoText;
	private TextView logoutText;
	private LinearLayout infoLayout;
	private RelativeLayout faqLayout;
	private RelativeLayout contactUsLayout;
	private RelativeLayout supportChatLayout;
	private LinearLayout supportLayout;
	private TextView faqDivider;
	private TextView contactUsDivider;
	private ImageView loginArrow;
	/**
	 * The hosting activity cast to EventHandler; it is used to reapply the theme and to pass the
	 * cart list on after login.
	 */
	private EventHandler host;
	/**
	 * Passed with every request so that replies come back to this fragment.
	 */
	private Messenger messenger;
	private LayoutInflater inflater;
	/**
	 * Set in onCreateView from the launcher activity's class name; once true, config replies no
	 * longer touch the logout row.
	 */
	boolean isPreview = false;
	private TextView profileText;
	/**
	 * Read from the page_position argument in onCreateView; it stays -1 until then.
	 */
	int pagePosition = -1;
	/**
	 * False until a login or config reply carries the login flag.
	 */
	boolean isLoggedIn = false;
	/**
	 * Reset for each row, so a row without a title gets an empty tag rather than the previous
	 * row's title.
	 */
	private String lastTitle="";
	private ProgressDialog progressDialog = null;
	private SharedPreferences preferences;

	/** Instance of Ui root view */
	private View rootView;
	/**
	 * Holds the cart list returned by the login screen with action 3.
	 */
	private ArrayList<CartItem> cartList;

	/**
	 * Filled from the share_app key of the config reply; null until that reply arrives.
	 */
	String shareAppUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		DebugLog.log("morefragmentdebug", "onCreateView");
		// getArguments must not be null here; a missing key reads as 0.
		pagePosition = getArguments().getInt("page_position");

		// Kept so that populateMoreItems can inflate rows later, when the reply arrives.
		this.inflater = inflater;// saving reference to inflater...

		// With a null parent, the layout params of the layout's root are not applied.
		rootView = inflater.inflate(R.layout.more_page, null);
		// The hosting activity must implement EventHandler, or this cast throws.
		host = (EventHandler) activity;
		messenger = new Messenger(new HostMessageHandler(this));

		progressBar = (ProgressBar) rootView
				.findViewById(R.id.more_info_progressBar);
		infoText = (TextView) rootView.findViewById(R.id.txtview_info);
		logoutText = (TextView) rootView.findViewById(R.id.txtview_logout);
		preferences = getActivity().getSharedPreferences(
				getActivity().getPackageName(), Context.MODE_PRIVATE);
		infoLayout = (LinearLayout) rootView
				.findViewById(R.id.more_info_LinearLayout);
		loginArrow = (ImageView) rootView.findViewById(R.id.imageView_loginarrow);
		faqLayout = (RelativeLayout) rootView.findViewById(R.id.layout_faq);
		supportChatLayout = (RelativeLayout) rootView.findViewById(R.id.layout_support_chat);
		faqDivider = (TextView) rootView.findViewById(R.id.tvLineBelowFAQ);
		contactUsDivider = (TextView) rootView.findViewById(R.id.tvLineBelowContactUs);
		supportLayout = (LinearLayout) rootView.findViewById(R.id.layout_support);

		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);

		// The arrow uses whatever isLoggedIn holds when the view is created; a later login or
		// config reply updates it.
		if (isLoggedIn){
			loginArrow.setVisibility(View.GONE);
		}else{
			loginArrow.setVisibility(View.VISIBLE);
		}

		//Clicklistener over FAQ layout to open HelpShift Support
		faqLayout.setOnClickListener(new HelpClickListener(this));
		
		
		
		//Clicklistener over Contact Us layout to open Contact Us Activity
		contactUsLayout = (RelativeLayout) rootView.findViewById(R.id.layout_contact_us);
		profileText = (TextView) rootView.findViewById(R.id.txtview_profile);
		contactUsLayout.setOnClickListener(new ContactUsClickListener(this));
		RelativeLayout manageOrdersLayout = (RelativeLayout) rootView.findViewById(R.id.layout_manage_orders);
		//Clicklistener over Manage orders layout 
		manageOrdersLayout.setOnClickListener(new ManageOrdersClickListener(this));

		RelativeLayout logoutLayout = (RelativeLayout) rootView.findViewById(R.id.layout_logout);

		PackageManager packageManager = getActivity().getPackageManager();
		Intent intent = packageManager.getLaunchIntentForPackage(getActivity().getPackageName());
		String name = intent.getComponent().getClassName();
		// Builds whose launcher class name contains PreviewMainActivity are treated as preview,
		// and the logout row shows the preview text.
		if (name.contains("PreviewMainActivity")){
			isPreview = true;
			logoutText.setText(getString(R.string.preview_logout));
		}
		logoutLayout.setOnClickListener(new LoginClickListener(this));

		//Clicklistener over Rate Us layout to open Play Store App with link of this app
		((RelativeLayout) rootView.findViewById(R.id.layout_rate_us)).setOnClickListener(new RateUsClickListener(this));

		//Clicklistener over Support Chat layout to open HelpShift support chat
		supportChatLayout.setOnClickListener(new SupportChatClickListener(this));
		
		//Clicklistener over Share App layout to open share app interface
		((RelativeLayout) rootView.findViewById(R.id.layout_share_app)).setOnClickListener(new ShareAppClickListener(this));

		// Request 11 is sent without data on every view creation; onResume repeats it only when
		// the shared menu state points at this page.
		sendRequest(11, null);

		Bundle data = new Bundle();
		data.putString("TAG",getString(R.string.more_page));
		// Request 34 carries the more-page string resource as its TAG.
		sendRequest(34,data);


		return rootView;
	}

	/**
	 * Shown in preview builds: OK runs ClearDataDialogListener and cancel runs
	 * DismissDialogListener.
	 */
	final void showLogoutDialog(){
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage("Are you sure you wish to logout?");
		alertDialogBuilder.setPositiveButton("OK",
				new ClearDataDialogListener(this));

		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
				new DismissDialogListener(this));
		alertDialogBuilder.create().show();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-requests the rows only when a menu position is pending and the shared feature id
		// matches the more-page config id; handleInfoResponse clears that flag.
		if (MainMenuTypeThree.hasMenuPosition && MainMenuTypeThree.featureId.equalsIgnoreCase(getActivity().getResources().getString(R.string.config_shop_more))) {
			sendRequest(11, null);
		}
		// call for login status
		Bundle loginData = new Bundle();
		loginData.putString("TAG", getResources().getString(
				R.string.is_user_loged_in));
		sendRequest(8, loginData);

		// call for config
		Bundle configData = new Bundle();
		configData.putString("TAG", getResources().getString(
				R.string.config));
		sendRequest(8, configData);

	}

	/**
	 * Shown to logged-in users outside preview: OK sends the logout request through
	 * LogoutConfirmListener, and cancel only closes the dialog.
	 */
	final void showLogoutConfirmDialog() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage("Are you sure you wish to logout?");
		alertDialogBuilder.setPositiveButton("OK",
				new LogoutConfirmListener(this));

		alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
				new DialogDismissListener(this));
		alertDialogBuilder.create().show();

		}

	
	
	/**
	 * The request is dropped when the fragment has no activity; otherwise that activity must be a
	 * BaseActivity, and this fragment's messenger goes with the request.
	 */
	public void sendRequest(int request, Bundle data) {
		if (getActivity() != null) {
			((BaseActivity) getActivity()).sendToService(request, data,
					messenger);
		}
	}

	/**
	 * Shows or hides the support rows from two reply flags, where a missing flag reads as false.
	 * With neither flag, the whole support block and the profile heading are hidden. Example:
	 * contact true and support false shows contact us and the heading, and hides both dividers,
	 * the FAQ row and the chat row.
	 */
	void updateSectionVisibility(Message message) {

		try {
			if (isAdded()) {
				Bundle data = message.getData();
				// A failed reply changes no visibility.
				boolean success = data.getBoolean("REQUEST_STATUS");
				if (success) {
				boolean isContact = data.getBoolean(getString(R.string.is_contact_us));
					boolean isSupport = data.getBoolean(getString(R.string.is_support));
					if (!isContact && !isSupport){
						supportLayout.setVisibility(View.GONE);
					profileText.setVisibility(View.GONE);
				}else {
					if (isContact){
						contactUsLayout.setVisibility(View.VISIBLE);
					}else {
						contactUsDivider.setVisibility(View.GONE);
						contactUsLayout.setVisibility(View.GONE);
					}
					if (isSupport){
						faqDivider.setVisibility(View.VISIBLE);
						faqLayout.setVisibility(View.VISIBLE);
						supportChatLayout.setVisibility(View.VISIBLE);
						// The contact divider is shown only when the contact and support rows are
						// both visible.
						if (isContact){
							contactUsDivider.setVisibility(View.VISIBLE);
						}
					}else {
						faqDivider.setVisibility(View.GONE);
						contactUsDivider.setVisibility(View.GONE);
						faqLayout.setVisibility(View.GONE);
						supportChatLayout.setVisibility(View.GONE);
					}
					if (isSupport || isContact){
						profileText.setVisibility(View.VISIBLE);
					}else {
						profileText.setVisibility(View.GONE);
					}
				}
				}
			}
		}
		catch (Exception e) {
			new CrashReportTask(activity, e,getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/** Handles response for feature info request */
	void handleInfoResponse(Message message) {
		try {
			// The flag is cleared on every reply, even when the fragment is detached, so onResume
			// stops re-sending request 11 until the flag is set again.
			if (MainMenuTypeThree.hasMenuPosition){
				MainMenuTypeThree.hasMenuPosition = false;
			}
			if (isAdded()) {
				// The spinner is hidden on both success and failure.
				progressBar.setVisibility(View.GONE);
				Bundle data = message.getData();
				boolean success = data.getBoolean("REQUEST_STATUS");
				if (success) {
					String tag = data.getString("TAG");
					// TAG must hold JSON array text; a parse error is reported and leaves the
					// existing rows unchanged.
					JSONArray jsonArray = new JSONArray(tag);
					populateMoreItems(jsonArray);
				} else {
					// On failure, rows from an earlier successful reply stay visible; if there are
					// none, the info section is hidden.
					if (infoLayout != null && infoLayout.getChildCount() > 0){
						infoLayout.setVisibility(View.VISIBLE);
						infoText.setVisibility(View.VISIBLE);
					}else {
						infoText.setVisibility(View.GONE);
						infoLayout.setVisibility(View.GONE);
					}

				}
			}
		}

		catch (Exception e) {
			new CrashReportTask(activity, e,getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Outside preview, a reply that lacks the login key keeps the previous isLoggedIn but still
	 * rewrites the row text. The config JSON is read only when the reply's TAG equals the config
	 * resource.
	 */
	void handleConfigResponse(Message message) {
		try {
			if (isAdded()) {
				Bundle data = message.getData();
				boolean success = data.getBoolean("REQUEST_STATUS");
				if (success) {
					if (!isPreview) {

						if (data.containsKey(getString(R.string.is_user_loged_in))) {
							isLoggedIn = data.getBoolean(getString(R.string.is_user_loged_in));
						}
						if (isLoggedIn) {
							logoutText.setText(getString(R.string.logout));
						} else {
							logoutText.setText(getString(R.string.login));
							// This method only ever shows the arrow; hiding it for a logged-in
							// user happens in handleLoginResponse.
							loginArrow.setVisibility(View.VISIBLE);
						}
					}
					if (data.containsKey("TAG")&& data.getString(
							"TAG").equalsIgnoreCase(
							getResources().getString(R.string.config))) {
						// The JSON is stored under the config resource key; getBoolean and
						// getString throw if is_login_btn_req or share_app is missing, which skips
						// the row visibility below.
						String config = data.getString(getString(R.string.config));
						JSONObject configJsonObj = new JSONObject(config);
						boolean isLoginEnable = configJsonObj
								.getBoolean(getString(R.string.is_login_btn_req));
						shareAppUrl = configJsonObj.getString(getString(R.string.share_app));
						if (!isPreview) {
							// Outside preview, is_login_btn_req decides whether the login or
							// logout row is shown at all.
							if (isLoginEnable)
								((RelativeLayout) rootView.findViewById(R.id.layout_logout)).setVisibility(View.VISIBLE);
							else
								((RelativeLayout) rootView.findViewById(R.id.layout_logout)).setVisibility(View.GONE);
						}
					}

				}
			}
		} catch (Exception e) {
			new CrashReportTask(activity, e, getResources().getString(
					R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName())
					.execute();
		}
	}

	/**
	 * Reapplies the host theme and updates the login row and arrow from the reply. Unlike
	 * handleConfigResponse, it runs regardless of isPreview.
	 */
	void handleLoginResponse(Message message)

	{
		try {
			if (isAdded()) {
				Bundle data = message.getData();
				boolean success = data.getBoolean("REQUEST_STATUS");
				if (success) {
					host.applyTheme();
					if(data.containsKey(getString(R.string.is_user_loged_in))) {
						isLoggedIn = data.getBoolean(getString(R.string.is_user_loged_in));
					}
					if(isLoggedIn){
						logoutText.setText(getString(R.string.logout));
						loginArrow.setVisibility(View.GONE);
					}else{
						logoutText.setText(getString(R.string.login));
						loginArrow.setVisibility(View.VISIBLE);
					}
				}
			}
		} catch (Exception e) {
			new CrashReportTask(activity, e, getResources().getString(
					R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName())
					.execute();
		}

	}

	/** Handles response for list refresh request */
	void handleListRefresh(Message message) {
		try {
			if (isAdded()) {
				Bundle data = message.getData();
				data.getBoolean("REQUEST_STATUS");
				// The status does not gate anything here: the theme is reapplied for any reply
				// whose TAG equals the list resource.
				if (data.containsKey("TAG")) {
					if (data.getString("TAG").equalsIgnoreCase(getString(R.string.list)) && isAdded()) {
						host.applyTheme();
					}
				}
			}
		} catch (Exception e) {
			// The crash report is sent only while attached, because getResources needs an attached
			// fragment.
			if (isAdded()) {
				new CrashReportTask(activity, e, getResources().getString(
						R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName())
						.execute();
			}
		}
	}

	/**
	 * Existing rows are cleared first, so a second successful reply replaces the earlier rows.
	 */
	private void populateMoreItems(JSONArray elements) {
		View bodyView = null;
		// Existing rows are cleared first.
		infoLayout.removeAllViews();
		for (int i = 0; i < elements.length(); i++) {
			try {
				boolean isValidData = true;
				JSONObject featureElements = elements.getJSONObject(i);
				// A row is kept only if its content field is non-empty, checked in the order
				// body_html, body, url. Only the first field present counts, so an empty body_html
				// rejects the row even when url is set. An element with none of the three throws
				// on getString("url"), and only that row is skipped.
				if (featureElements.has("body_html")) {
					String strHtml = featureElements.getString("body_html");
					if (TextUtils.isEmpty(strHtml)) {
						isValidData = false;
					}

				}else if (featureElements.has("body")){
					String strHtml = featureElements.getString("body");
					if (TextUtils.isEmpty(strHtml)) {
						isValidData = false;
					}
				}else{
					if (TextUtils.isEmpty(featureElements.getString("url")))
						isValidData = false;
				}
				if (isValidData) {
					bodyView = inflater.inflate(R.layout.more_list_item, null);
					TextView moreItem = (TextView) bodyView.
							findViewById(R.id.more_list_item_TextView);
					lastTitle = "";
					if (featureElements.has("title")) {
						lastTitle = featureElements.getString("title");
					moreItem.setText(lastTitle);

						}

					// This tag becomes feature_name when FeatureItemClickListener opens the row.
					bodyView.setTag(lastTitle);
					bodyView.setOnClickListener(new FeatureItemClickListener(this, featureElements));
					infoLayout.addView(bodyView);


				}
			} catch (Exception e) {
				// Errors are caught per element, so one bad element skips only its own row and the
				// loop continues.
				new privaza.android.baselib.util.CrashReportTask(
						getActivity(), e, getResources().getString(
						R.string.app_id), getResources().getString(
						R.string.api_key), getClass().getSimpleName()).execute();
			}
		}
		// handling for errors

		if (infoLayout != null && infoLayout.getChildCount() > 0){
			// The info heading is shown only when at least one row was added.
			infoLayout.setVisibility(View.VISIBLE);
			infoText.setVisibility(View.VISIBLE);
		}else {
			infoLayout.setVisibility(View.GONE);
			infoText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		DebugLog.log("morefragmentdebug", "onDestroyView");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Only results from the login screen (request 201) that carry data are handled; a
			// missing login extra reads as 0, which matches no branch.
			if (data != null && requestCode == 201) {
				int action = data.getIntExtra("login", 0);
				if (action == 3) {

					// Action 3 passes the cart list from the login screen to the host as a cart
					// event, but only while attached and only when the list extra is present.
					if (data.hasExtra(getString(R.string.list)) && isAdded()) {
						ArrayList<CartItem> cartItemsList = (ArrayList<CartItem>) data
								.getSerializableExtra(
										getString(R.string.list));
						this.cartList = cartItemsList;
						host.handleEvent(
								getResources().getString(R.string.config_shop_cart),
								cartList);
					}

				} else if (action == 10) {
					// Actions 10 and 4 both send the same request 9, tagged with the list
					// resource.
					Bundle refreshData = new Bundle();
					refreshData.putString("TAG", getString(R.string.list));
					sendRequest(9, refreshData);

				}else if(action == 4)
				{
					Bundle refreshData = new Bundle();
					refreshData.putString("TAG", getString(R.string.list));
					sendRequest(9, refreshData);

				}
			}

		} catch (Exception e) {
			new CrashReportTask(activity, e, getResources().getString(

					R.string.app_id), getResources().getString(R.string.api_key), getClass().getSimpleName())
					.execute();
		}

	}
}
