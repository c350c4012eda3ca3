/*
 * Builds the profile screen and hands itself to this package's listener classes, which work
 * through its package-visible fields. onCreateView binds the favourites RecyclerView and one of
 * the two account forms, sends request 15 and loads favourites from SessionStore. Requests reach
 * the host BaseActivity together with a Messenger wrapping ProfileMessageHandler, which calls the
 * handle*Response methods. The row index is carried from a click to its reply in two fields:
 * position for removals and selectedItemTag for add-to-cart.
 */
package sc.android.shopclues.cart;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.WishListItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.customView.SpacingItemDecoration;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.support.AppHelper;
import sc.android.shopclues.support.EventHandler;

/**
 * Profile screen with a favourites tab backed by SessionStore and an account tab.
 * AppState.dataStore.isAccountWebView() decides whether the account tab shows a web view or a set of buttons.
 */
public class ProfilePageFragment extends BaseFragment {
	private EventHandler shopActivity;
	private Messenger messenger;

	/**
	 * Static and reassigned to a fresh empty list by each constructor call, so every instance
	 * shares whichever list was created last.
	 */
	public static ArrayList<ProductInfo> allItems;
	private SessionStore favouriteManager;

	/**
	 * Index last sent for removal; handleRemoveResponse uses it to tell the adapter which row went
	 * away.
	 */
	private int position;

	RelativeLayout favEmptyLayout;

	private RelativeLayout myAccountLayout;
	private RelativeLayout buttonsLayout;
	private TextView divider;
	ProgressBar myAccountProgress;
	WebView myAccountWebView;

	private ScrollView scrollView;

	int pagePosition = -1;

	TextView favTab = null;
	TextView accountTab = null;

	RecyclerView favList = null;

	private LinearLayoutManager layoutManager = null;

	private LinearLayout accountLayout = null;

	/**
	 * Replaced by each loadFavourites call from SessionStore.getRecentItems; it may be null, and
	 * the listeners index into it using the row tag.
	 */
	ArrayList<WishListItem> favourites = null;

	FavouriteItemClickListener removeClickListener = null;
	private AddToCartClickListener addToCartListener = null;

	String tag = "ProfilePageFragment";

	private WishListAdapter adapter = null;

	private boolean myAccountAvailable = true;
	private View profileView = null;

	LayoutInflater inflater = null;

	AppHelper cartManager;
	/**
	 * The favourites tab colour as inflated; whichever tab is not selected is reset to this
	 * colour.
	 */
	int defaultTextColor = 0;

	/**
	 * Row of the last add-to-cart tap; while it is -1, handleAddToCartResponse skips the removal
	 * from favourites.
	 */
	int selectedItemTag = -1;

	ProgressDialog progressDialog = null;

	/**
	 * True while the account tab is shown; showEmptyFavourites then keeps the empty-favourites
	 * view hidden.
	 */
	boolean accountSelected = false;

	public ProfilePageFragment() {
		allItems = new ArrayList<ProductInfo>();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DebugLog.log("profilefragmentdebug", "onCreateView");
		// The dialog is not cancelable, so it stays up until handleAddToCartResponse dismisses it.
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setCancelable(false);
		// Must exist before the sendRequest call below, because every request carries this
		// Messenger.
		messenger = new Messenger(new ProfileMessageHandler(this));
		pagePosition = getArguments().getInt("page_position");
		this.inflater = inflater;
		// The host activity must implement EventHandler, or this cast throws ClassCastException.
		shopActivity = (EventHandler) activity;
		profileView = this.inflater
				.inflate(R.layout.profile_page, null);
		cartManager = AppHelper.getInstance(activity);
		favouriteManager = SessionStore.getInstance(activity);
		removeClickListener = new FavouriteItemClickListener(this);
		addToCartListener = new AddToCartClickListener(this);

		scrollView = (ScrollView) profileView
				.findViewById(R.id.profile_page_scrollview);

		adapter = new WishListAdapter(this, getActivity());

		layoutManager = new LinearLayoutManager(getActivity());
		favList = (RecyclerView) profileView
				.findViewById(R.id.recyclelist_layout_favorite);
		favList.setNestedScrollingEnabled(false);
		SpacingItemDecoration spaceItemDecoration = new SpacingItemDecoration(
				activity);
		favList.addItemDecoration(spaceItemDecoration);
		favList.setLayoutManager(layoutManager);

		favList.setHasFixedSize(true);
		favList.setAdapter(adapter);

		accountLayout = (LinearLayout) profileView
				.findViewById(R.id.layout_my_account);
		myAccountLayout = (RelativeLayout) profileView
				.findViewById(R.id.profile_page_my_account_RelativeLayout);
		buttonsLayout = (RelativeLayout) profileView
				.findViewById(R.id.layout_buttons);
		divider = (TextView) profileView.findViewById(R.id.txtView_divider);

		favList.setVisibility(View.VISIBLE);

		favEmptyLayout = (RelativeLayout) profileView
				.findViewById(R.id.profile_page_fav_empty_RelativeLayout);
		favTab = (TextView) profileView.findViewById(R.id.txtView_Favorite);
		// Read before the recolour on the next line; reading it afterwards would store the
		// selected colour as the default.
		defaultTextColor = favTab.getTextColors().getDefaultColor();
		favTab.setTextColor(getResources().getColor(
				R.color.title_background_color));
		favTab.setOnClickListener(new FavouriteTabClickListener(this));
		accountTab = (TextView) profileView.findViewById(R.id.txtView_My_Account);
		// Unless the host's simple class name is MainMenuTypeThree (compared case-insensitively),
		// both tabs, the divider and all account views are hidden, leaving only the favourites
		// list.
		if (!getActivity().getClass().getSimpleName()
				.equalsIgnoreCase("MainMenuTypeThree")) {
			accountTab.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
			favTab.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
			myAccountLayout.setVisibility(View.GONE);
			buttonsLayout.setVisibility(View.GONE);
		}
		accountTab.setOnClickListener(new AccountTabClickListener(this));

		// The same flag is checked again later in showAccountLayout, hideAccountLayout and
		// handleMyAccountResponse. Those checks must match the branch taken here, because
		// myAccountWebView and myAccountProgress are only bound in the web-view branch.
		if (AppState.dataStore.isAccountWebView()) {// my account web view
			bindMyAccountWebView();
		} else {
			bindMyAccountButtons();
		}
		// Request type 15; ProfileMessageHandler sends message code 15 to handleMyAccountResponse.
		sendRequest(15, null);
		loadFavourites();
		return profileView;
	}

	/**
	 * Only a case-insensitive match on Favourite does anything; a null tag throws.
	 */
	public void onTabSelected(String tag) {
		if (tag.equalsIgnoreCase("Favourite")) {
			accountSelected = false;
			refreshFavourites();
		}
	}

	/**
	 * Shows the account area in the form bound in onCreateView; it does not hide favourites, so
	 * callers such as AccountTabClickListener must do that themselves.
	 */
	final void showAccountLayout() {
		if (AppState.dataStore.isAccountWebView()) {
			myAccountLayout.setVisibility(View.VISIBLE);
		} else {
			accountLayout.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.VISIBLE);
		}
	}

	private void hideAccountLayout() {
		if (AppState.dataStore.isAccountWebView()) {
			myAccountLayout.setVisibility(View.GONE);
		} else {
			accountLayout.setVisibility(View.GONE);
			scrollView.setVisibility(View.GONE);
		}

	}

	/**
	 * Shows the list and hides the account area before redrawing. It needs loadFavourites to have
	 * run first, because the size check throws on a null list. An empty list is hidden again by
	 * showEmptyFavourites.
	 */
	public void refreshFavourites() {
		favList.setVisibility(View.VISIBLE);
		hideAccountLayout();
		adapter.notifyDataSetChanged();
		if (favourites.size() == 0) {
			showEmptyFavourites();
		}
		favTab.setTextColor(getResources().getColor(
				R.color.title_background_color));
		accountTab.setTextColor(defaultTextColor);
	}

	/**
	 * Only the web-view form binds these fields; MyAccountWebViewClient then shows the web view
	 * once a page loads.
	 */
	private void bindMyAccountWebView() {

		myAccountProgress = (ProgressBar) profileView
				.findViewById(R.id.profile_page_my_account_progressBar);
		myAccountWebView = (WebView) profileView
				.findViewById(R.id.profile_page_my_account_webview);
		myAccountWebView.setWebViewClient(new MyAccountWebViewClient(this));
	}

	private void bindMyAccountButtons() {
		RelativeLayout myOrdersLayout = (RelativeLayout) profileView
				.findViewById(R.id.layout_my_orders);
		RelativeLayout myCashBackLayout = (RelativeLayout) profileView
				.findViewById(R.id.layout_my_cashback);
		RelativeLayout addressesLayout = (RelativeLayout) profileView
				.findViewById(R.id.layout_my_addresses);
		RelativeLayout settingsLayout = (RelativeLayout) profileView
				.findViewById(R.id.layout_my_settings);
		myOrdersLayout.setOnClickListener(new MyOrdersClickListener(this));
		myCashBackLayout.setOnClickListener(new CashbackClickListener(this));
		addressesLayout.setOnClickListener(new AddressesClickListener(this));
		settingsLayout.setOnClickListener(new SettingsClickListener(this));
	}

	/**
	 * Reloads favourites on every return so the list matches SessionStore's current items; the
	 * dirty flag is only reset here.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadFavourites();
		if (favouriteManager.isDirty()) {
			favouriteManager.setDirty(false);
		}
	}

	/**
	 * Always hides the list; the empty-state view appears only while the favourites tab is active.
	 */
	void showEmptyFavourites() {
		favList.setVisibility(View.GONE);
		if (accountSelected) {
			favEmptyLayout.setVisibility(View.GONE);
		} else {
			favEmptyLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Both null and empty count as no favourites. The adapter is normally created in onCreateView,
	 * so the else branch only notifies it of the new data.
	 */
	void loadFavourites() {
		favourites = favouriteManager.getRecentItems();
		if (favourites == null || favourites.size() <= 0) {
			showEmptyFavourites();
		} else {
			if (adapter == null) {
				adapter = new WishListAdapter(this, getActivity());
				favList.setLayoutManager(layoutManager);
				favList.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			favList.setVisibility(View.VISIBLE);
			favEmptyLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Stores the index for handleRemoveResponse and sends request type 10 with the item's product;
	 * the list itself is not changed here. Passing true, as the add-to-cart path does, suppresses
	 * the removed-from-favourites message.
	 */
	void removeFavourite(final int position, boolean isNavigationRequest) {
		this.position = position;
		final WishListItem item = favourites.get(position);
		Bundle bundle = new Bundle();
		bundle.putString("TAG", getString(R.string.add));
		bundle.putSerializable(getString(R.string.wish_list), item.getProduct());
		sendRequest(10, bundle);
		if (!isNavigationRequest) {
			showMessage(getResources().getString(
					R.string.item_removed_from_favourite));
		}
	}

	/**
	 * Does nothing once the fragment is detached or when REQUEST_STATUS is false. A missing
	 * is_myaccount_avail entry counts as true. In web-view mode the URL is read from the TAG
	 * entry. For hosts other than MainMenuTypeThree, all account views are hidden again whatever
	 * the reply holds.
	 */
	void handleMyAccountResponse(Message msg) {
		try {
			if (isAdded()) {
				Bundle bundle = msg.getData();
				boolean status = bundle.getBoolean("REQUEST_STATUS");
				if (status) {
					myAccountAvailable = bundle.getBoolean(
							getString(R.string.is_myaccount_avail), true);
					if (myAccountAvailable) {
						buttonsLayout.setVisibility(View.VISIBLE);
						if (AppState.dataStore.isAccountWebView()) {
							final String url = bundle.getString("TAG");
							myAccountWebView.loadUrl(url);
						} else {
							// In button mode the account views stay hidden until the account tab
							// is tapped.
							accountLayout.setVisibility(View.GONE);
							scrollView.setVisibility(View.GONE);
						}
						if (!getActivity().getClass().getSimpleName()
								.equalsIgnoreCase("MainMenuTypeThree")) {
							accountLayout.setVisibility(View.GONE);
							scrollView.setVisibility(View.GONE);
							myAccountLayout.setVisibility(View.GONE);
							buttonsLayout.setVisibility(View.GONE);
						}
					} else {
						myAccountLayout.setVisibility(View.GONE);
						accountLayout.setVisibility(View.GONE);
						scrollView.setVisibility(View.GONE);
						buttonsLayout.setVisibility(View.GONE);
					}

				}
			}
		} catch (Exception e) {
			new CrashReportTask(activity, e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Uses the index stored by removeFavourite to remove that row from the adapter, then shows the
	 * empty state or refreshes the adapter.
	 */
	void handleRemoveResponse(Message msg) {
		try {
			if (isAdded()) {
				Bundle bundle = msg.getData();
				boolean status = bundle.getBoolean("REQUEST_STATUS");
				if (status) {
					adapter.notifyItemRemoved(position);
					if (favourites.size() == 0) {
						showEmptyFavourites();
					} else {
						adapter.refresh();
					}
				}
			}
		} catch (Exception e) {
			new CrashReportTask(activity, e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * With no host activity the request is silently dropped; otherwise the host must be a
	 * BaseActivity, and this fragment's Messenger is passed along with the request.
	 */
	public void sendRequest(int requestType, Bundle bundle) {
		if (getActivity() != null)
			((BaseActivity) getActivity()).sendToService(requestType, bundle,
					messenger);
	}

	/**
	 * The dialog is dismissed before anything else, so it closes whatever the status. Only replies
	 * whose TAG equals the add string are handled. On success the adapter refreshes and any
	 * recorded row is removed from favourites without a second message. Text stored under the add
	 * key is shown whatever the status.
	 */
	void handleAddToCartResponse(Message msg) {
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			Bundle bundle = msg.getData();
			boolean status = bundle.getBoolean("REQUEST_STATUS");
			shopActivity.applyTheme();
			if (bundle.containsKey("TAG")) {
				String tag = bundle.getString("TAG");
				if (tag.equalsIgnoreCase(getString(R.string.add))) {
					if (status) {
						adapter.refresh();
						if (favourites.size() == 0) {
							showEmptyFavourites();
						}
						if (selectedItemTag != -1) {
							removeFavourite(selectedItemTag, true);
						}
					}
					if (bundle.containsKey(getString(R.string.add))) {
						showMessage(bundle.getString(getString(R.string.add)));
					}
				}
			}
		} catch (Exception e) {
			new CrashReportTask(activity, e,
					getResources().getString(R.string.app_id),
					getResources().getString(R.string.api_key),
					getClass().getSimpleName()).execute();
		}
	}

	/**
	 * Yes removes the favourite at this position and shows the removal message; Cancel does
	 * nothing beyond closing the dialog.
	 */
	void showRemoveDialog(final int position) {
		android.support.v7.app.AlertDialog.Builder dialogBuilder = new android.support.v7.app.AlertDialog.Builder(
				getActivity());
		dialogBuilder.setTitle(
				R.string.should_remove_item_fav)
				.setPositiveButton(getString(R.string.yes_button),
						new RemoveFavouriteDialogListener(this, position))
				.setNegativeButton(getResources().getString(R.string.cancel),
						new CancelDialogListener(this));
		Dialog dialog = dialogBuilder.create();
		dialog.show();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		DebugLog.log("profilefragmentdebug", "onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		DebugLog.log("profilefragmentdebug", "onDestroy");
	}
}
