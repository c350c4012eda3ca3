/*
 * Shows a paged list of products in a two-column grid or a one-column list, with sort and filter
 * controls, a cart badge and an error screen. Requests go out through sendRequest to a bound
 * service along with a Messenger that wraps a ProductHandler. Replies come back into the handle*
 * methods, which update the shared products, tag, sortTypes and filters fields. Loading starts in
 * onServiceConnected, either from search results carried in the intent or through loadProducts.
 * The loading, requestDone, endReached and filterApplied flags record whether a page request is
 * outstanding, whether the last page has arrived and whether filters must go with each request.
 */
package sc.android.shopclues.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.util.DebugLog;

import sc.android.shopclues.R;

public class ProductActivity extends BaseActivity {

	// RecyclerView product view
	RecyclerView recyclerView;
	GridLayoutManager gridLayoutManager;
	/**
	 * One-column manager for the list view, built alongside the two-column grid manager; gridView
	 * records which of the two is meant to be active.
	 */
	GridLayoutManager listLayoutManager;

	/**
	 * Found again inside the cart action view on each onPrepareOptionsMenu, and null until the
	 * menu is first prepared; updateCartBadge checks for that.
	 */
	private TextView cartCountView;

	// Data structures
	private String title;
	/**
	 * Holds the cart whose item count feeds the toolbar badge.
	 */
	privaza.android.baselib.util.SessionStore cart;

	ProgressDialog progressDialog;

	public sc.android.shopclues.support.AppHelper session;

	// Adapter
	ProductAdapter adapter;

	// footer textview appended to recycler view
	private View footerView;
	ProgressBar footerProgress;
	TextView footerEndText;

	// Views
	ProgressBar imageProgress;

	// Buttons layout & transparent layout
	private LinearLayout buttonsLayout;
	private LinearLayout transparentLayout;

	// Main attributes
	private Messenger messenger;

	/**
	 * Products collected across pages: each non-empty reply is appended, and loadProducts sends
	 * the last item with the next request.
	 */
	ArrayList<ProductInfo> products;
	privaza.android.baselib.model.Category category;
	/**
	 * Sort options from the service, in dialog order, so sortIndex both checks the dialog item and
	 * selects the option sent with requests.
	 */
	ArrayList<privaza.android.baselib.model.OptionValue> sortTypes;
	ArrayList<privaza.android.baselib.model.Filter> filters;

	// Attributes
	private LinearLayout sortLayout = null, filterLayout = null;
	TextView sortText = null, filterText = null;
	boolean gridView = true;
	ProductListClickListener sortClickListener = null;
	ProductFilterClickListener filterClickListener = null;
	AlertDialog sortDialog = null;
	/**
	 * -1 means no sort chosen: no sort option is sent and the sort button stays grey.
	 */
	int sortIndex = -1;
	/**
	 * Value read from TAG in sort and product replies and sent back as TAG by loadProducts; empty
	 * before any reply.
	 */
	String tag = "";
	private String categoryId = "";

	// Errors
	RelativeLayout errorScreen;
	private ImageView errorImage;
	private TextView errorTitle;
	private TextView errorDescription;
	private Button retryButton;

	/**
	 * Adapter position redrawn by handleAdapterResult on a successful reply; -1 until assigned.
	 */
	int pendingPosition = -1;
	/**
	 * True while a page request is outstanding; handleProductsResponse clears it once a reply has
	 * been handled.
	 */
	boolean loading = false;

	/**
	 * Cleared whenever a product request is built and set again when its reply arrives.
	 */
	boolean requestDone = false;
	// true once the last page of products has been loaded
	boolean endReached = false;
	/**
	 * When true, the next successful product reply shows a toast naming the chosen sort, then
	 * clears the flag.
	 */
	boolean sortPending = false;
	/**
	 * Set once filters come back from the filter screen; after that loadProducts sends the filters
	 * and handleFilterResult stops replacing them.
	 */
	boolean filterApplied = false;
	private boolean subtitleEnabled = false;
	private ImageView filterImage;
	private ImageView sortImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		// Created before anything else so that later reads, such as the size checks in
		// loadProducts, never see null.
		products = new ArrayList<ProductInfo>();
		title = this.getTitle().toString();

		cart = privaza.android.baselib.util.SessionStore.getInstance(this);
		// footer view
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once; the same footer is handed to every ProductAdapter that refreshList
		// creates.
		footerView = inflater.inflate(R.layout.home_page_footer, recyclerView,
				false);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.home_screen_collections_popular_product_progress);
		footerEndText = (TextView) footerView
				.findViewById(R.id.home_screen_collections_popular_product_ends_textview);

		recyclerView = (RecyclerView) findViewById(R.id.product_recyclerview);
		// Two spans, with ProductSpanSizeLookup deciding how many columns each item takes.
		gridLayoutManager = new GridLayoutManager(this, 2); 
		gridLayoutManager.setSpanSizeLookup(new ProductSpanSizeLookup(this));
		listLayoutManager = new GridLayoutManager(this, 1); 
		recyclerView.setLayoutManager(gridLayoutManager);

		recyclerView.setHasFixedSize(true);
		// Scroll events go to ProductScrollListener, which is given this activity.
		recyclerView.addOnScrollListener(new ProductScrollListener(this));

		imageProgress = (ProgressBar) findViewById(R.id.product_image_progressBar);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCanceledOnTouchOutside(false);

		// Main attributes

		messenger = new Messenger(new ProductHandler(this));
		// Starts empty so showSortDialog and the sortIndex checks work before the sort reply
		// arrives.
		sortTypes = new ArrayList<>();

		sortLayout = (LinearLayout) findViewById(R.id.linear_layout_sort);
		filterLayout = (LinearLayout) findViewById(R.id.linear_layout_filter);
		sortText = (TextView) findViewById(R.id.textView_sort);
		filterText = (TextView) findViewById(R.id.textView_filter);
		filterImage = (ImageView) findViewById(R.id.imageview_filter_img);
		sortImage = (ImageView) findViewById(R.id.imageview_sort_img);

		sortClickListener = new ProductListClickListener(this);
		sortLayout.setOnClickListener(sortClickListener);
		sortText.setOnClickListener(sortClickListener);

		filterClickListener = new ProductFilterClickListener(this);
		filterLayout.setOnClickListener(filterClickListener);
		filterText.setOnClickListener(filterClickListener);
		session = sc.android.shopclues.support.AppHelper.getInstance(this);
		// errors.
		errorScreen = (RelativeLayout) findViewById(R.id.error_screen_view);
		errorImage = (ImageView) findViewById(R.id.error_screen_image);
		errorTitle = (TextView) findViewById(R.id.error_screen_title);
		errorDescription = (TextView) findViewById(R.id.error_screen_description);
		retryButton = (Button) findViewById(R.id.error_screen_retry_btn);

		// Sort and filter buttons bar
		buttonsLayout = (LinearLayout) findViewById(R.id.linear_layout_buttons);
		transparentLayout = (LinearLayout) findViewById(R.id.line_layout_transparent);

		// The retry button is wired here, once; each error path reuses the same screen.
		retryButton.setOnClickListener(new ProductRetryClickListener(this));

	}
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		final MenuItem product_grid_list = menu.findItem(R.id.action_product_grid_list_view);
		final MenuItem actionCart = menu.findItem(R.id.action_cart);

		// The toggle shows the icon of the other view: the list icon while the grid is active, and
		// the grid icon while the list is active.
		if (gridView) {
			product_grid_list.setIcon(ContextCompat.getDrawable(getApplicationContext(),R.drawable.list_view));
			product_grid_list.setTitle("list_view");
			try {
				// A failing analytics call is reported through CrashReportTask and does not stop
				// the menu from being prepared.
				themeHelper.sendEventIfEnabled(
						getString(R.string.category_productlist),
						getString(R.string.action_viewtype),
						"gridview",1L);
			} catch (Exception e) {
				new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
						.getString(R.string.app_id), getResources()
						.getString(R.string.api_key), this.getClass()
						.getSimpleName()).execute();
			}
		} else {
			product_grid_list.setIcon(ContextCompat.getDrawable(getApplicationContext(),R.drawable.grid_view));
			product_grid_list.setTitle("grid_view");
			try {
				themeHelper.sendEventIfEnabled(
						getString(R.string.category_productlist),
						getString(R.string.action_viewtype),
						"listview",1L);
			} catch (Exception e) {
				new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
						.getString(R.string.app_id), getResources()
						.getString(R.string.api_key), this.getClass()
						.getSimpleName()).execute();
			}
		}

		actionCart.setVisible(true);
		View actionView = actionCart.getActionView();
		// Looked up again on every prepare, before updateCartBadge reads it.
		cartCountView = (TextView) actionView
				.findViewById(R.id.cart_custom_menu_textView);
		// Runs after cartCountView has been found again for this menu instance.
		updateCartBadge();
		actionView.setOnClickListener(new ProductCartClickListener(this));
		product_grid_list.setOnMenuItemClickListener(new ProductViewToggleListener(this));
		// Returning true lets the menu be shown.
		return true;
	}
	/**
	 * Shows the number of cart items on the cart menu badge.
	 */
	private void updateCartBadge() {
		// Writes the badge only when the cart has items, so an empty cart leaves whatever text the
		// badge already had.
		ArrayList<?> cartItems = cart.getCartItems();
		if (cartCountView!=null && cartItems != null && cartItems.size() > 0) {
			cartCountView.setText("" + cartItems.size());
		}
	}
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A result for request code 100 that carries a filter list under the list key is the
		// filter choice; the loaded products are dropped because the filtered results replace
		// them.
		if (requestCode == 100
				&& data != null
				&& data.hasExtra(getString(R.string.list))) {

			products.clear();
			filters = (ArrayList<privaza.android.baselib.model.Filter>) data.getSerializableExtra(getString(R.string.list));

			if (sessionHelper.isNetworkAvailable()) {
				Bundle bundle = new Bundle();
				if (category != null) {
					bundle.putSerializable(getString(R.string.categorymodel), category);
				}

				if (sortIndex != -1) {

					bundle.putSerializable(getString(R.string.tag_sort), sortTypes.get(sortIndex));
				}

				// Unlike loadProducts, TAG is "0" and no last product is sent, since the list was
				// just cleared.
				bundle.putString("TAG", String.valueOf(0));
				bundle.putString("ID", String.valueOf(categoryId));

				bundle.putSerializable(getString(R.string.filter), filters);
				// Request code 5 is the same one loadProducts sends, so the reply goes through
				// handleProductsResponse.
				sendRequest(5, bundle);
				imageProgress.setVisibility(View.VISIBLE);
				footerProgress.setVisibility(View.GONE);
				errorScreen.setVisibility(View.GONE);
				requestDone = false;
				updateSortButtonColor();
			}
			// These flags are set even when offline, so the next loadProducts call carries the new
			// filters.
			filterApplied = true;
			endReached = false;
			loading = true;
			footerEndText.setVisibility(View.GONE);
			filterText.setTextColor(getResources().getColor(
					R.color.blackish_green));
			filterImage.setColorFilter(getResources().getColor(R.color.blackish_green));
		}
	}

	/**
	 * Colours the sort button depending on whether a sort order is selected.
	 */
	final void updateSortButtonColor() {
		try {
			// Green when a sort is selected and grey otherwise; the filter button uses the same
			// two colours in handleProductsResponse.
			if (sortIndex != -1) {
				sortText.setTextColor(getResources().getColor(R.color.blackish_green));
				sortImage.setColorFilter(getResources().getColor(R.color.blackish_green));
			} else {
				sortText.setTextColor(getResources().getColor(R.color.gray_icon));
				sortImage.setColorFilter(getResources().getColor(R.color.gray_icon));
			}
		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
					.getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (adapter != null) {
			// Redraws items on return, so changes made on other screens while this one was paused
			// show up.
			adapter.notifyDataSetChanged();
		}
		themeHelper.sendScreenViewed(getString(R.string.product_listing_screen));
	}

	final void showSortDialog() {
		// Labels are built in sortTypes order, so the index chosen in the dialog is an index into
		// sortTypes.
		final CharSequence[] sortTitle = new CharSequence[sortTypes.size()];
		for (int i = 0; i < sortTypes.size(); i++) {
			sortTitle[i] = sortTypes.get(i).getLabel();
		}
		AlertDialog.Builder builder;
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder = new AlertDialog.Builder(this,
					android.R.style.Theme_Material_Light_Dialog_Alert);
		} else {
			builder = new AlertDialog.Builder(this);
		}
		builder.setTitle(getString(R.string.sort));
		// sortIndex of -1 shows the dialog with no item checked.
		builder.setSingleChoiceItems(sortTitle, sortIndex,
				new ProductSortDialogListener(this, sortTitle));
		sortDialog = builder.create();
		// The animation is set on the created dialog's window before show so the entry animation
		// uses it.
		sortDialog.getWindow().getAttributes().windowAnimations = R.style.sortDialogAnimation;
		sortDialog.show();
	}

	@Override
	public void onNewIntent(Intent intent) {

		super.onNewIntent(intent);

		// Only search intents are handled; any other new intent leaves the screen unchanged.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			handleSearchIntent(intent);
		}

	}

	/**
	 * Search results arrive ready-made in the intent, so no request is sent: the products field is
	 * replaced and shown directly. A missing or empty list closes the screen with the same slide
	 * animation as back, and exceptions go to CrashReportTask.
	 */
	private void handleSearchIntent(Intent intent) {
		try {
			// get the intent parameters.

			if (intent.hasExtra(getString(R.string.title))) {
				title = intent.getStringExtra(getString(R.string.title));
			}
			setTitle(title);

			// get the products from intent.
			products = (ArrayList<ProductInfo>) intent.getExtras()
					.getSerializable(
							getResources().getString(R.string.product_list));
			if (products != null  && products.size() > 0) {

				// false keeps the existing adapter when there is one, and only creates one when
				// none exists yet.
				refreshList(false);

				if (products.size() > 0) {
					if (subtitleEnabled) {
						toolbar.setSubtitle(products.size() + " items");
					}
					adapter.notifyDataSetChanged();
					imageProgress.setVisibility(View.GONE);
				} else {
					// No product found
					imageProgress.setVisibility(View.VISIBLE);
				}
			} else {
				finish();
				overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
			}
		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
					.getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}

	}

	@Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-out animation used when a search returns nothing.
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }
	@Override
	protected void onServiceConnected(final ComponentName className,
									  final IBinder service) {

		// check the intent type.
		final Intent intent = getIntent();

		// Loading waits until the service is connected; a search launch shows the intent's
		// products, and any other launch requests the first page for the category.
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			handleSearchIntent(intent);
		} else {
			// If the extra is absent categoryId becomes null, and String.valueOf turns it into the
			// text "null" in later requests.
			categoryId = intent.getStringExtra("ID");
			if (intent.hasExtra(getString(R.string.categorymodel))) {
				category = (privaza.android.baselib.model.Category) intent
						.getSerializableExtra(getString(R.string.categorymodel));
			}

			if (intent.hasExtra(getString(R.string.title))) {
				title = intent.getStringExtra(getString(R.string.title));
			}
			setTitle(title);

			imageProgress.setVisibility(View.VISIBLE);

			// Start loading products
			if (!loading && sessionHelper.isNetworkAvailable()) {
				loadProducts();
				loading = true;
			} else {
				imageProgress.setVisibility(View.GONE);
				showError(getString(R.string.check_internet));
			}
		}

		// Both follow-up requests are sent after either branch, whatever kind of launch it was.
		Bundle bundle = new Bundle();
		bundle.putString("TAG", getString(R.string.product));
		sendRequest(34, bundle);

		sendRequest(12, new Bundle());

	}

	/**
	 * Builds the next-page request from ID, TAG, the category, the last loaded product when there
	 * is one, the chosen sort and the filters once applied. For example, after two pages of 20
	 * items, products.get(39) is sent. Offline it shows a toast and clears loading, so a later
	 * call can try again.
	 */
	final void loadProducts() {
		try {

			requestDone = false;
			// request the next page of products.
			if (sessionHelper.isNetworkAvailable()) {

				Bundle bundle = new Bundle();
				bundle.putString("ID", String.valueOf(categoryId));
				bundle.putString("TAG", tag);
				if (category != null) {
					bundle.putSerializable(getString(R.string.categorymodel),
							category);
				}
				if (products != null && products.size() > 0) {

					bundle.putSerializable(getString(R.string.product_list),
							products.get(products.size() - 1));
				}

				if (sortIndex != -1) {
					bundle.putSerializable(getString(R.string.tag_sort),
							sortTypes.get(sortIndex));
				}
				if (filterApplied) {
					bundle.putSerializable(getString(R.string.filter), filters);
				}
				sendRequest(5, bundle);

			} else {
				showToast(getString(R.string.check_internet));
				// The footer spinner and end text are hidden so the list does not look like it is
				// still loading.
				loading = false;
				footerProgress.setVisibility(View.GONE);
				footerEndText.setVisibility(View.GONE);
			}
		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
					.getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	public void sendRequest(int what, Bundle bundle) {
		// Every request carries the same messenger, so all replies come back to this activity's
		// handler.
		sendToService(what, bundle, messenger);
	}

	/**
	 * Refreshes the pending adapter item when the request succeeded.
	 *
	 * @param msg
	 *            Message object
	 */

	void handleAdapterResult(Message msg) {
		try {
			// Only a successful reply redraws pendingPosition; a failed one leaves the item as it
			// was.
			if (msg.getData().getBoolean("REQUEST_STATUS")) {
				adapter.notifyItemChanged(pendingPosition);
			}
		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
					.getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}

	}

	/**
	 * Handle the sort result.
	 *
	 * @param msg
	 *            Message object
	 */
	void handleSortOptions(Message msg) {
		try {
			Bundle bundle = msg.getData();
			if (bundle.getBoolean("REQUEST_STATUS")) {
				// The new list replaces the old one, so a sortIndex chosen earlier now points into
				// this list.
				sortTypes = (ArrayList<privaza.android.baselib.model.OptionValue>) bundle.getSerializable(getResources().getString(R.string.avail_soting_type_list));
				tag = bundle.getString("TAG");
				// The sort button and buttons bar appear only when options exist and the network
				// is up.
				if (sortTypes.size() > 0 && sessionHelper.isNetworkAvailable()) {
					sortLayout.setVisibility(View.VISIBLE);
                    buttonsLayout.setVisibility(View.VISIBLE);
                    transparentLayout.setVisibility(View.VISIBLE);

				} else {
					sortLayout.setVisibility(View.GONE);
				}
			} else {
				sortLayout.setVisibility(View.GONE);
			}
		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
					.getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Handle the filter result.
	 *
	 * @param msg
	 *            Message object
	 */
	void handleFilterResult(Message msg) {
		try {

			Bundle data = msg.getData();

			// Ignored once filterApplied is set, so a late reply cannot replace the filters the
			// user chose.
			if (data.getString("TAG").equalsIgnoreCase(getString(R.string.list))
					&& !filterApplied) {
				filters = (ArrayList<privaza.android.baselib.model.Filter>) data
						.getSerializable(getString(R.string.list));
				// An empty list hides the filter button; a null list leaves it as it was.
				if (filters != null && filters.size() == 0) {
					filterLayout.setVisibility(View.GONE);
				}
			}

		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
					.getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Handles the filter button visibility.
	 *
	 * @param msg
	 *            Message object
	 */
	void handleFilterVisibility(Message msg) {
		try {
			Bundle bundle = msg.getData();
			if (bundle.getBoolean("REQUEST_STATUS")) {
				// The filter flag in a successful reply decides whether the filter button is
				// shown; a failed reply changes nothing.
				if (bundle.getBoolean(getString(R.string.filter))) {
					filterLayout.setVisibility(View.VISIBLE);
					// The bar behind the buttons is shown only while online, matching
					// handleSortOptions.
					if (sessionHelper.isNetworkAvailable()) {
                        buttonsLayout.setVisibility(View.VISIBLE);
                        transparentLayout.setVisibility(View.VISIBLE);
					}
				} else {
					filterLayout.setVisibility(View.GONE);
				}
			}
		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
					.getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
	}

	/**
	 * Description : Handle the result which been replied from the service.
	 *
	 * @param msg
	 *            : Returned in result from the service.
	 */

	final void handleProductsResponse(Message msg) {

		// Handles every request-code-5 reply: first pages, further pages, and reloads after a sort
		// or filter change. Spinner and dialog are dismissed before parsing, so a malformed reply
		// still clears them.
		imageProgress.setVisibility(View.GONE);
		requestDone = true;

		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Store the products
		try {
			Bundle res = msg.getData();
			boolean status = res.getBoolean("REQUEST_STATUS");
            DebugLog.log("productactivitydebug", "Response Received " + status);
			if (status) {
				// Kept in its own try so that a failing toast does not stop the products from
				// being stored.
				try {
					if (sortPending) {
						sortPending = false;
						showToast(getString(R.string.sort_successful_msg) + " " + sortTypes.get(sortIndex).getLabel());
					}
				} catch (Exception exception) {
					new privaza.android.baselib.util.CrashReportTask(this, exception, getResources()
							.getString(R.string.app_id), getResources()
							.getString(R.string.api_key), this.getClass()
							.getSimpleName()).execute();
				}
				ArrayList<ProductInfo> moreProducts = (ArrayList<ProductInfo>) res
						.getSerializable(getResources().getString(
								R.string.product_list));
				DebugLog.log("productactivitydebug", "Response items " + (moreProducts != null ? moreProducts.size() : 0));
				// A non-empty page hides any error, takes the new TAG, appends to products and
				// refreshes without rebuilding the adapter.
				if (moreProducts != null && moreProducts.size() > 0) {
					errorScreen.setVisibility(View.GONE);
					tag = res.getString("TAG");
					products.addAll(moreProducts);
					refreshList(false);
				} else {
					// An empty page after earlier ones marks the end of the list in the footer; an
					// empty first page shows the no-products message, worded for whether a filter
					// is on, and hides the buttons bar.
					if (products != null && products.size() >= 1) {
						endReached = true;
						loading = true;
						footerEndText.setVisibility(View.VISIBLE);

						footerEndText.setText(getString(R.string.product_list_end));

					} else {
						showEmptyMessage(filterApplied ? "Currently there are no products available for the applied filter."
								: "Currently there are no products available in this category.");
                        retryButton.setVisibility(View.GONE);

                        endReached = false;
                        buttonsLayout.setVisibility(View.INVISIBLE);
                        transparentLayout.setVisibility(View.INVISIBLE);

					}
				}
			} else {
				// On failure with items already shown, only the footer reports the error; with
				// nothing shown, the full error screen appears if the reply carries a message.
				if (products != null && products.size() >= 1) {
					footerEndText.setVisibility(View.VISIBLE);
					footerEndText
							.setText(getString(R.string.popular_product_end_error));
				} else {
					if (res.containsKey(getString(R.string.message))) {
						showError(res
								.getString(getString(R.string.message)));
					}
				}

			}

			// stop the progress
			loading = false;
			// Reached for every reply that parses without an exception, including the end-of-list
			// case.
			footerProgress.setVisibility(View.GONE);

			// The filter button colour follows the reply's filter flag only when the reply
			// includes one.
			if (res.containsKey(getString(R.string.filter))) {
				if (res.getBoolean(getString(R.string.filter))) {
					filterText.setTextColor(getResources().getColor(
							R.color.blackish_green));
					filterImage.setColorFilter(getResources().getColor(R.color.blackish_green));
				} else {
					filterText.setTextColor(getResources().getColor(
							R.color.gray_icon));
					filterImage.setColorFilter(getResources().getColor(R.color.gray_icon));
				}
			}
		} catch (final Exception e) {
			new privaza.android.baselib.util.CrashReportTask(this, e, getResources()
					.getString(R.string.app_id), getResources()
					.getString(R.string.api_key), this.getClass()
					.getSimpleName()).execute();
		}
		// Outside the try, so the buttons bar is brought back after a filter even when parsing the
		// reply threw.
		if (filterApplied) {
            buttonsLayout.setVisibility(View.VISIBLE);
            transparentLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Description : Refresh the list with the data.
	 *
	 * @param sort
	 *            true to recreate the adapter
	 */

	void refreshList(boolean sort) {

		// With sort true, or when no adapter exists yet, a new adapter replaces the old one on the
		// RecyclerView; otherwise the existing one is notified. An empty or null list hides the
		// RecyclerView.
		if (products != null && products.size() > 0) {

			if (adapter == null || sort) {
				adapter = new ProductAdapter(this, footerView,
						this);
				recyclerView.setAdapter(adapter);

			} else {
				adapter.notifyDataSetChanged();
			}
			recyclerView.setVisibility(View.VISIBLE);

			if (subtitleEnabled) {
				toolbar.setSubtitle(products.size() + " items");
			}
		} else {
			recyclerView.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows only the description, with no image or title; an empty message keeps the description's
	 * previous text.
	 */
	private void showEmptyMessage(String message) {
		errorScreen.setVisibility(View.VISIBLE);
		errorImage.setVisibility(View.GONE);
		errorTitle.setVisibility(View.GONE);
		errorDescription.setVisibility(View.VISIBLE);

		if (!TextUtils.isEmpty(message)) {
			errorDescription.setText(message);
		}
	}

	/**
	 * Shows the error screen with the given message, or a default one when
	 * the message is blank.
	 *
	 * @param message
	 *            Error message to show.
	 */
	void showError(String message) {
		// Hides the sort and filter bar while the error is shown. A blank message falls back to
		// the default text: for example, "  " trims to empty and error_msg is shown.
		errorScreen.setVisibility(View.VISIBLE);
		errorImage.setVisibility(View.VISIBLE);
		errorTitle.setVisibility(View.VISIBLE);
		errorDescription.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.INVISIBLE);
        transparentLayout.setVisibility(View.INVISIBLE);
		if (!TextUtils.isEmpty(message.trim())) {
			errorDescription.setText(message);
		} else {
			errorDescription.setText(getResources().getString(
					R.string.error_msg));
		}
	}
}
