/*
 * Runs a product search screen. It shows cached categories or, when none are cached, requests them
 * as action 4, and requestSearch sends keyword searches as action 7 through sendMessage with a
 * Messenger built around SearchProductHandler. handleSearchResponse takes a reply only when its
 * keyword still matches the search box text. It appends the products to searchResults and renders
 * them through showSearchResults, or sets the heading to a category, end-of-list or no-result
 * text. State shared with the listener classes built in onCreate includes searching, endReached,
 * currentTag and selectedIndex. The receiver for "CATEGORY_BROADCAST" is registered in onResume
 * and unregistered in onPause.
 */
package sc.android.shopclues.activities;

import android.app.Activity;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.util.AppState;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.R;
import sc.android.shopclues.adapters.CategoryAdapter;
import sc.android.shopclues.adapters.ExpandableCategoryAdapter;
import sc.android.shopclues.support.AppHelper;

public class SearchProductActivity extends BaseServiceActivity {

    AppHelper appSession;
    SearchProductAdapter searchAdapter;
    /**
     * Only grows: handleSearchResponse appends each non-empty matching page. It is handed to the
     * adapter on the first render, and later renders only notify that adapter.
     */
    ArrayList<ProductInfo> searchResults;
    TextView endsTextView;
    View noMoreDivider;
    private View footerView;
    ProgressBar footerProgress;
    RecyclerView productList;
    EditText searchEditText;
    ProgressBar progressBar;
    private Toast toast;
    RecyclerView categoryList;
    private ArrayList<Category> categories;
    private RelativeLayout noRecentSearchLayout;
    private SearchBroadcastReceiver categoryReceiver;
    private Messenger messenger;
    private ImageView backArrow;
    ImageView searchIcon;
    ImageView closeIcon;

    private ExpandableCategoryAdapter searchHistory = null;
    SessionStore dataLoader;
    /**
     * -1 means no row is selected, and handleLoadMoreResponse then refreshes nothing.
     */
    int selectedIndex = -1;
    boolean pendingLoad = false;
    Handler handler = null;
    Runnable searchRunnable = null;
    private CategoryAdapter categoryAdapter = null;

    /**
     * Stays "" until a non-empty reply stores its TAG, and requestSearch sends the stored value
     * back as TAG with the next search.
     */
    String currentTag = "";
    /**
     * requestSearch sets this to true. handleSearchResponse sets it back to false only when it
     * reaches its end without throwing.
     */
    boolean searching = false;
    /**
     * Set to true when a matching reply brings no products while results are already listed, and
     * cleared by every failed reply.
     */
    boolean endReached = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_product);
        searchResults = new ArrayList<ProductInfo>();
        categoryList = (RecyclerView) findViewById(R.id.recyclerview_itemCategories);
        // Built here but registered only in onResume, so no broadcast reaches it before the screen
        // resumes.
        categoryReceiver = new SearchBroadcastReceiver(this);
        dataLoader = SessionStore.getInstance(this);
        messenger = new Messenger(new SearchProductHandler(this));

        backArrow = (ImageView) findViewById(R.id.search_product_backarrow_imageview);
        backArrow.setColorFilter(getResources().getColor(R.color.button_search_back));
        appSession = AppHelper.getInstance(this);
        searchRunnable = new SearchDelayRunnable(this);

        backArrow.setOnClickListener(new SearchCloseClickListener(this));
        searchIcon = (ImageView) findViewById(R.id.search_product_searchicon_imageview);
        searchIcon.setColorFilter(getResources().getColor(R.color.button_search_back));
        closeIcon = (ImageView) findViewById(R.id.search_product_closeicon_imageview);
        closeIcon.setColorFilter(getResources().getColor(R.color.button_search_back));

        closeIcon.setOnClickListener(new SearchClearClickListener(this));

        searchEditText = (EditText) findViewById(R.id.search_product_search_edittext);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        noRecentSearchLayout = (RelativeLayout) findViewById(R.id.search_product_no_recent_search_relativelayout);
        handler = new Handler();

        searchEditText.setOnClickListener(new SearchBoxClickListener(this));

        searchEditText.addTextChangedListener(new SearchTextWatcher(this));

        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflated without attaching to a parent. The footer is later passed to the adapter, and
        // its progress, end text and divider are toggled by this class.
        footerView = inflater.inflate(R.layout.home_page_footer, productList,
                false);
        footerProgress = (ProgressBar) footerView
                .findViewById(R.id.home_screen_collections_popular_product_progress);
        footerProgress.setVisibility(View.GONE);
        endsTextView = (TextView) footerView
                .findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        noMoreDivider = footerView
                .findViewById(R.id.no_more_product_divider);
        // The divider starts visible, while the end text and spinner visibility are set by the
        // search flow.
        noMoreDivider.setVisibility(View.VISIBLE);

        productList = (RecyclerView) findViewById(R.id.search_product_productlist_listview);
        productList.setHasFixedSize(true);

        progressBar = (ProgressBar) findViewById(R.id.search_product_progressbar);
        productList.addOnScrollListener(new SearchScrollListener(this));
        // Runs last because it may show progressBar, which is assigned just above.
        loadCategories();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws rows that may have changed while the screen was not in front.
        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
        sessionManager
                .sendScreenViewed(getString(R.string.search_product_screen));
        // Paired with unregisterReceiver in onPause, so the receiver is only active between resume
        // and pause.
        registerReceiver(categoryReceiver, new IntentFilter(
                "CATEGORY_BROADCAST"));
    }

    /**
     * A non-empty cached list renders at once. Otherwise, when online, the spinner is shown and
     * action 4 is sent. When offline with no cache, nothing is shown or sent.
     */
    final void loadCategories() {
        categories = dataLoader.getCategories();
        if (categories != null && categories.size() != 0) {
            showCategoryList();
        } else if (preferenceStore.isNetworkAvailable()) {
            progressBar.setVisibility(View.VISIBLE);
            sendRequest(4, null);
        }
    }

    /**
     * Like loadCategories, but it only makes the list visible; it sets no adapter and no progress
     * bar.
     */
    final void showCategories() {
        categories = dataLoader.getCategories();
        if (categories != null && categories.size() != 0) {
            categoryList.setVisibility(View.VISIBLE);
        } else if (preferenceStore.isNetworkAvailable()) {
            sendRequest(4, null);
        }
    }

    /**
     * Re-reads the store, so it picks up categories saved after an earlier action 4 request. Each
     * call builds a new adapter and layout manager. The spinner is hidden only when the list is
     * non-empty.
     */
    final void showCategoryList() {
        categories = dataLoader.getCategories();
        if (categories != null && categories.size() > 0) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            categoryAdapter = new CategoryAdapter(this, categories);
            LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(
                    this);
            categoryList.setLayoutManager(mLinearLayoutManager);
            categoryList.setItemAnimator(new DefaultItemAnimator());
            categoryList.setAdapter(categoryAdapter);
        }
    }

    /**
     * Requests go through sendMessage, with this activity's messenger as the reply target.
     */
    public void sendRequest(int action, Bundle data) {

        sendMessage(action, data, messenger);
    }

    /**
     * Refreshes only the selected row, and only when the reply succeeded and both an adapter and a
     * selection exist.
     */
    void handleLoadMoreResponse(Message msg) {
        try {
            Bundle responseData = msg.getData();
            boolean isSuccess = responseData.getBoolean("REQUEST_STATUS");
            if (isSuccess) {
                if (searchAdapter != null && selectedIndex != -1) {
                    searchAdapter.notifyItemChanged(selectedIndex);
                }
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }

    }

    /**
     * A reply counts only if its keyword equals the trimmed search box text, ignoring case. For
     * example, a reply for "shoe" that arrives after the box reads "shoes" still hides the footer
     * spinner. It does not hide the main spinner, append products or change the heading for
     * results. Both the success and failure branches log a search event for matching replies.
     */
    void handleSearchResponse(Message msg) {
        try {
            Bundle responseData = msg.getData();
            boolean isSuccess = responseData.getBoolean("REQUEST_STATUS");
            String keyword = responseData.getString(getString(R.string.keywords));
            if (footerProgress.getVisibility() == View.VISIBLE) {
                footerProgress.setVisibility(View.GONE);
            }
            if (keyword.equalsIgnoreCase(searchEditText.getText().toString()
                    .trim())) {
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            if (isSuccess) {
                ArrayList<ProductInfo> receivedProducts = (ArrayList<ProductInfo>) responseData
                        .getSerializable(getResources().getString(
                                R.string.product_list));
                if (keyword.equalsIgnoreCase(searchEditText.getText().toString()
                        .trim())) {
                    try {
                        // The event label is the currency code, an underscore and the query, so a
                        // currency code "INR" with the query "tv" gives "INR_tv". A failure while
                        // logging is reported and does not stop the result handling below.
                        sessionManager
                                .sendAppEvent(
                                        getString(R.string.platform_engagement),
                                        getString(R.string.action_search_products),
                                        AppState.dataStore.getCurrencyCode()
                                                + "_"
                                                + searchEditText.getText()
                                                .toString().trim(),
                                        1L,
                                        "in_app_searches");
                    } catch (Exception e) {
                        new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                    }

                    if (receivedProducts != null && receivedProducts.size() > 0) {
                        // The reply's TAG is kept only for non-empty pages, so the next
                        // requestSearch sends the tag of the last page that had products.
                        currentTag = responseData.getString("TAG");
                        TextView searchHeading = (TextView) findViewById(R.id.search_top_title_TextView);
                        if (keyword.equalsIgnoreCase(searchEditText.getText().toString()
                                .trim())) {
                            searchHeading.setText(getString(R.string.search_result) + " \"" + keyword.trim() + "\"");
                            searchResults.addAll(receivedProducts);

                            // Replies always render in grid mode, and the mode only matters on the
                            // first render, when the adapter is created.
                            showSearchResults(true);
                        }
                    } else {
                        TextView searchHeading = (TextView) findViewById(R.id.search_top_title_TextView);
                        // An empty reply while the category list is showing only resets the
                        // heading to the category title.
                        if (categoryList.getVisibility() == View.VISIBLE) {
                            searchHeading.setText(getString(R.string.category));
                        } else {
                            // An empty page after earlier results means the list has ended, so the
                            // footer shows the end text and divider. With no results at all, the
                            // heading names the keyword and the footer texts are hidden.
                            if (searchResults != null
                                    && searchResults.size() >= 1) {
                                endReached = true;
                                endsTextView.setVisibility(View.VISIBLE);
                                noMoreDivider.setVisibility(View.VISIBLE);
                            } else {
                                endReached = false;
                                searchHeading
                                        .setText(getString(R.string.no_search_result)
                                                + " for \"" + keyword + "\"");
                                endsTextView.setVisibility(View.GONE);
                                noMoreDivider.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            } else {
                // A failed request is still logged as a search when its keyword matches the box.
                if (keyword.equalsIgnoreCase(searchEditText.getText().toString()
                        .trim())) {
                    try {
                        sessionManager
                                .sendAppEvent(
                                        getString(R.string.platform_engagement),
                                        getString(R.string.action_search_products),
                                        AppState.dataStore.getCurrencyCode()
                                                + "_"
                                                + searchEditText.getText()
                                                .toString().trim(),
                                        1L, "in_app_searches");
                    } catch (Exception e) {
                        new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
                    }
                }
                TextView searchHeading = (TextView) findViewById(R.id.search_top_title_TextView);
                endReached = false;
                if (categoryList.getVisibility() == View.VISIBLE) {
                    searchHeading.setText(getString(R.string.category));
                } else {
                    // For a reply flagged as no internet, the message is shown as a toast, and it
                    // replaces the heading only when nothing is listed yet. For other failures the
                    // no-result heading is set only when the list is empty, so results already
                    // shown stay in place.
                    if (responseData.getBoolean(getString(R.string.no_internet_flag), false)) {
                        showToast(responseData.getString(getResources().getString(R.string.message)));
                        if (searchResults == null || searchResults.isEmpty()) {
                            searchHeading.setText(responseData
                                    .getString(getResources().getString(
                                            R.string.message)));
                        }
                    } else {
                        if (searchResults == null || searchResults.isEmpty()) {
                            searchHeading.setText(getString(R.string.no_search_result)
                                    + " for \""
                                    + searchEditText.getText().toString().trim() + "\"");
                        }
                    }
                }
            }
            // Clears the in-progress flag set by requestSearch.
            searching = false;
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Home finishes the screen, and the item is still passed on to super.
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The adapter and layout manager are created on the first call only; later calls just call notifyDataSetChanged()
     * on the existing adapter. gridMode picks 2 columns, or 1 column on a white background,
     * and counts only on that first call. An empty result list hides productList.
     */
    void showSearchResults(boolean gridMode) {
        // The size check runs on every call, so an empty list hides productList even after an
        // adapter exists.
        if (searchResults != null && searchResults.size() > 0) {

            if (searchAdapter == null) {
                searchAdapter = new SearchProductAdapter(this, searchResults, gridMode, footerView);
                productList.setAdapter(searchAdapter);
                if (gridMode) {
                    int mNoOfColumns = 2;
                    GridLayoutManager layoutManager = new GridLayoutManager(this, mNoOfColumns);
                    productList.setLayoutManager(layoutManager);
                    layoutManager.setSpanSizeLookup(new SearchSpanSizeLookup(SearchProductActivity.this, layoutManager));
                } else {
                    GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
                    productList.setLayoutManager(layoutManager);
                    // Only the single-column mode sets a white background on the list.
                    layoutManager.setSpanSizeLookup(new SearchGridSpanSizeLookup(SearchProductActivity.this, layoutManager));
                    productList
                            .setBackgroundColor(Color.WHITE);
                }

            } else {
                searchAdapter
                        .notifyDataSetChanged();
            }
            productList
                    .setVisibility(View.VISIBLE);
        } else {

            productList
                    .setVisibility(View.GONE);
        }

    }

    /**
     * Hides the end-of-list footer before sending, so a new page is not labelled as the end. The
     * trimmed box text is sent as the keyword and currentTag as TAG. A reply counts only if the
     * box still holds that text when it arrives.
     */
    public void requestSearch() {
        searching = true;
        if (endsTextView.getVisibility() == View.VISIBLE) {
            endsTextView.setVisibility(View.GONE);
            noMoreDivider.setVisibility(View.GONE);
        }
        Bundle searchData = new Bundle();
        searchData.putSerializable(getResources().getString(
                R.string.keywords), searchEditText.getText().toString()
                .trim());
        searchData.putString("TAG", currentTag);
        sendRequest(7, searchData);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Balances the registerReceiver call in onResume.
        unregisterReceiver(categoryReceiver);
    }

    @Override
    void showToast(String message) {
        try {
            // Throws while no toast exists yet, so one is created below
            toast.getView().isShown();
            toast.setText(message);
        } catch (Exception e) {
            toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        }
        toast.show();
    }
}
