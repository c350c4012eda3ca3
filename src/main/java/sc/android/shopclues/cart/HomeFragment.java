/*
 * Builds the home screen: a two-column product grid whose header holds a banner pager, a set of
 * collection images and a title, and whose footer holds a load-more spinner and end text.
 * onCreateView builds the views, sends requests 11 and 29 when online, and starts the first
 * product page. onStart shows the popular and featured items from SessionStore, or requests them
 * when the store has none. Replies arrive through a Messenger wrapping HomeMessageHandler into the
 * handle*Message methods, which update the views and decrement pendingRequests, the counter that
 * sendRequest increments. products grows by one page per reply, and productTag together with the
 * last product goes out with the next request.
 */
package sc.android.shopclues.cart;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONObject;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ImageItem;
import privaza.android.baselib.model.ProductInfo;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.support.AppHelper;

public class HomeFragment extends BaseFragment {

    private RelativeLayout endView;
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private BannerPagerAdapter bannerAdapter;
    private LinearLayout collectionsLayout;
    public ArrayList<ProductInfo> products;
    ArrayList<ImageItem> popularProducts;
    ArrayList<ImageItem> featuredProducts;

    View noMoreDivider;

    TextView errorText;
    GridLayoutManager gridLayoutManager;
    String productTag = "";
    private RecyclerView productList;
    ProductGridAdapter productAdapter;
    private TextView headerText;
    /**
     * Blocks a second initial product request. It is cleared when a product reply arrives,
     * including when isAdded() is false.
     */
    boolean loading = false;
    /**
     * This is set to true only when an empty page arrives after at least one product is held.
     * onStart reads it to restore the end text and divider.
     */
    boolean endReached = false;

    ProgressBar loadMoreProgress;
    TextView endText;
    View errorView;
    ProgressBar progressBar;
    AppHelper configStore;
    SessionStore dataStore;

    private Button retryButton;

    /**
     * sendRequest adds one for each request that is sent. Handlers subtract one, but most do so
     * only while isAdded() is true, and only handlePopularMessage acts when the count reaches
     * zero.
     */
    int pendingRequests = 0;
    /**
     * This starts at -1. handleItemMessage uses it to pick the grid row to refresh.
     */
    int selectedPosition = -1;

    private final android.view.View.OnClickListener itemClickListener = new BannerClickListener(this);

    /**
     * products has no initializer, so the check always passes here and each instance starts with
     * an empty list. onDestroyView does not clear the list, so it outlives the fragment's views.
     */
    public HomeFragment() {
        if (products == null) {
            products = new ArrayList<>();
            productTag = "";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DebugLog.log("homefragmentdebug", "onCreateView");

        View homeView = inflater.inflate(R.layout.home_screen_page, null);

        View productsFooterView = inflater.inflate(R.layout.home_page_footer, productList, false);
        endView = (RelativeLayout) productsFooterView.findViewById(R.id.home_screen_collections_popular_product_end_view);
        loadMoreProgress = (ProgressBar) productsFooterView.findViewById(R.id.home_screen_collections_popular_product_progress);
        endText = (TextView) productsFooterView.findViewById(R.id.home_screen_collections_popular_product_ends_textview);
        noMoreDivider = productsFooterView.findViewById(R.id.no_more_product_divider);

        productList = (RecyclerView) homeView.findViewById(R.id.home_screen_collections_popular_product_gridview);

        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        productList.setLayoutManager(gridLayoutManager);
        productList.setHasFixedSize(true);
        productList.addOnScrollListener(new HomeScrollListener(this));


        // The header and footer views are both given to ProductGridAdapter, which receives them
        // together with this fragment.
        View homeTopView = inflater.inflate(R.layout.home_page_header, productList, false);
        productAdapter = new ProductGridAdapter(this, homeTopView, productsFooterView, activity, true);
        productList.setAdapter(productAdapter);

        headerText = (TextView) homeTopView.findViewById(R.id.home_screen_collections_popular_product_textview);
        viewPager = (ViewPager) homeTopView.findViewById(R.id.pager);
        // The pager, collections and indicator start hidden. showBannerPager and showCollections
        // show them once there is data.
        viewPager.setVisibility(View.GONE);

        collectionsLayout = (LinearLayout) homeTopView
                .findViewById(R.id.home_screen_collections_LinearLayout);
        collectionsLayout.setVisibility(View.GONE);

        bannerAdapter = new BannerPagerAdapter(this, getActivity());

        configStore = AppHelper.getInstance(activity);
        dataStore = SessionStore.getInstance(activity);

        pageIndicator = (CirclePageIndicator) homeTopView
                .findViewById(R.id.indicator);
        pageIndicator.setVisibility(View.GONE);

        gridLayoutManager.setSpanSizeLookup(new HomeSpanSizeLookup(this));

        pageIndicator.setSnap(true);
        pageIndicator.setFillColor(preferenceHelper.getHeaderColor());
        pageIndicator.setRadius(getResources().getDimension(R.dimen.top_margin_4));
        progressBar = (ProgressBar) homeView.findViewById(R.id.home_screen_progressBar);

        errorView = homeView.findViewById(R.id.error_HomeScreen);
        retryButton = (Button) homeView.findViewById(R.id.error_screen_retry_btn);
        errorText = (TextView) homeView.findViewById(R.id.error_screen_description);

        // Each request adds to pendingRequests. When offline, refreshVisibility shows the error
        // view unless one of the three lists already has items.
        if (networkHelper.isNetworkAvailable()) {
            sendRequest(11, null);
            sendRequest(29, null);
        } else {
            refreshVisibility();
        }

        // The first page is requested only if no request is in flight and no products are held.
        // After a view is recreated with products kept, no request is made, and onStart restores
        // the grid instead.
        if (!loading) {
            if (products.size() == 0) {
                loading = true;
                if (loadMoreProgress != null)
                    loadMoreProgress.setVisibility(View.GONE);
                endText.setVisibility(View.GONE);
                noMoreDivider.setVisibility(View.GONE);
                productTag = "";
                if (products != null) {
                    products.clear();
                }
                requestProducts(true);
            }
        }


        retryButton.setOnClickListener(new ReloadClickListener(this));

        return homeView;
    }

    /**
     * The request carries productTag under "TAG", the top-selling flag and, when the list is not
     * empty, the last product. For example, with 40 products held, products.get(39) is sent.
     */
    void requestProducts(boolean isTopselling) {
        try {
            Bundle productArgs = new Bundle();
            productArgs.putString("TAG", productTag);
            productArgs.putBoolean(getString(R.string.is_top_selling), isTopselling);
            if (products != null && products.size() > 0) {
                productArgs.putSerializable(getString(R.string.product_list), products.get(products.size() - 1));
            }
            sendRequest(18, productArgs);
        } catch (Exception e) {
            new CrashReportTask(activity,
                    e, getResources()
                    .getString(R.string.app_id), getResources()
                    .getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onStart() {

        // filterValidProducts walks its argument, so the store must return a list. dataStore is
        // set in onCreateView, which runs before onStart.
        popularProducts = filterValidProducts(dataStore.getPopularProducts());
        featuredProducts = filterValidProducts(dataStore.getFeaturedProducts());

        if (popularProducts == null || popularProducts.size() == 0) {
            if (networkHelper.isNetworkAvailable())
                sendRequest(3, null);
        } else {
            progressBar.setVisibility(View.GONE);
            showCollections(popularProducts);
        }

        if (featuredProducts == null || featuredProducts.size() == 0) {
            if (networkHelper.isNetworkAvailable())
                sendRequest(2, null);
        } else {
            showBannerPager();
        }
        // When products were kept from an earlier view, this hides the error view and spinner and
        // shows the grid without waiting for a reply.
        if (products != null && products.size() > 0) {
            if (errorView.getVisibility() == View.VISIBLE)
                errorView.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
            if (progressBar.getVisibility() == View.VISIBLE) progressBar.setVisibility(View.GONE);
        }
        // This restores the footer end state that an earlier reply set.
        if (endReached) {
            endText.setVisibility(View.VISIBLE);
            noMoreDivider.setVisibility(View.VISIBLE);
        } else {
            endText.setVisibility(View.GONE);
            noMoreDivider.setVisibility(View.GONE);
        }
        if (productAdapter != null)
            productAdapter.notifyDataSetChanged();
        super.onStart();
    }

    private void showBannerPager() {
        productList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(bannerAdapter);
        pageIndicator.setViewPager(viewPager);
    }

    private void showCollections(ArrayList<ImageItem> populars) {

        LayoutInflater inflater = null;
        final int[] colors = {
                getResources().getColor(R.color.home_green_color),
                getResources().getColor(R.color.home_blue_color),
                getResources().getColor(R.color.home_red_color),
                getResources().getColor(R.color.home_yellow_color)
        };

        // collectionsLayout is cleared first, so calling this again replaces the rows instead of
        // adding duplicates.
        if (populars != null && populars.size() > 0) {

            productList.setVisibility(View.VISIBLE);
            collectionsLayout.removeAllViews();
            collectionsLayout.setVisibility(View.VISIBLE);
            inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final int width = getResources().getDisplayMetrics().widthPixels;

            for (int index = 0; index < populars.size(); index++) {
                ImageItem popular = populars.get(index);
                ProductImage image = popular.getImage();
                if (image != null) {
                    String imageUrl = image.getUrl();
                    int i = index % colors.length;
                    if (!TextUtils.isEmpty(imageUrl)) {

                        View tempLayout = inflater.inflate(
                                R.layout.home_page_collection_image_layout, null);
                        final ImageView collection_image = (ImageView) tempLayout.findViewById(R.id.popular_offer_1);
                        RelativeLayout imageLayout = (RelativeLayout) tempLayout.findViewById(R.id.home_page_collection_image_layout);
                        RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                                (int) getResources().getDimension(R.dimen.home_page_item_height));
                        imageLayout.setLayoutParams(layout);
                        // The tag is the index in populars, not the row's position in the layout.
                        // If item 1 has no image, the second row added gets tag 2.
                        tempLayout.setTag(Integer.valueOf(index));
                        // Picasso resizes each image to the full screen width and the item height
                        // from resources, with a center crop.
                        com.squareup.picasso.Picasso.with(getActivity()).load(imageUrl).resize(width, (int) getResources().getDimension(R.dimen.home_page_item_height)).centerCrop().into(collection_image, new EmptyImageCallback(this));
                        // All rows share one BannerClickListener, which can tell them apart by
                        // their tags.
                        tempLayout.setOnClickListener(itemClickListener);
                        collectionsLayout.addView(tempLayout);
                    }
                }
            }
        } else {
            collectionsLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.log("homefragmentdebug", "onDestroyView");
        // The dialog is dismissed and set to null, so showProgressDialog later builds a new one
        // for the current activity.
        progressBar.setVisibility(View.GONE);
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


    /**
     * The Messenger is created once for each fragment instance, so replies to requests sent from
     * any of its views reach the same HomeMessageHandler.
     */
    private final Messenger messenger = new Messenger(new HomeMessageHandler(this));

    /**
     * Reply to an item request. pendingRequests is decremented without checking isAdded().
     */
    void handleItemMessage(Message msg) {

        try {
            if (progressDialog != null) progressDialog.dismiss();
            Bundle data = msg.getData();
            boolean didReceiveItems = data.getBoolean("REQUEST_STATUS");
            if (didReceiveItems && productAdapter != null) {
                // When the adapter's first row has view type 0, the changed row is one past
                // selectedPosition. For example, selectedPosition 4 refreshes row 5.
                if (productAdapter.getItemViewType(0) == 0)
                    productAdapter.notifyItemChanged(selectedPosition + 1);
                else
                    productAdapter.notifyItemChanged(selectedPosition);
            }
            pendingRequests--;
        } catch (Exception e) {
            e.printStackTrace();
            new CrashReportTask(activity,
                    e, getResources()
                    .getString(R.string.app_id), getResources()
                    .getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    void handleConfigMessage(Message msg) {

        try {
            if (isAdded()) {
          /*  The fragment is still in context
		     */
                Bundle msgData = msg.getData();
                boolean didReceiveItems = msgData.getBoolean("REQUEST_STATUS");

                if (didReceiveItems) {

                    String configStr = msgData
                            .getString(getString(R.string.config));
                    // Missing keys make JSONObject throw. The exception is caught and reported,
                    // and in that case pendingRequests is not decremented.
                    JSONObject config = new JSONObject(configStr);
                    boolean isHidden = config.getBoolean(getString(R.string.product_list_title));
                    String message = config.getString(getString(R.string.message));
                    // A false flag sets the fixed title "Our Products". A true flag uses the
                    // message string from the config.
                    if (!isHidden) {
                        headerText.setText("Our Products");
                    } else {
                        headerText.setText(message);
                    }
                }
                pendingRequests--;
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(),
                    e, getResources()
                    .getString(R.string.app_id), getResources()
                    .getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewPager.setCurrentItem(viewPager.getCurrentItem());
    }

    /**
     * This starts as true and is overwritten by each product reply. It becomes false when the
     * reply has no is_top_selling key.
     */
    boolean topSelling = true;

    void handleProductListMessage(Message msg, int requestCode) {

        if (isAdded()) {
            try {
                Bundle data = msg.getData();
                boolean didReceiveFeed = data.getBoolean("REQUEST_STATUS");
                topSelling = data.getBoolean(getResources().getString(R.string.is_top_selling), false);

                DebugLog.log("homefragmentdebug", "isAdded() = true");
                DebugLog.log("homefragmentdebug", "is_top_selling = " + topSelling);

                errorView.setVisibility(View.GONE);
                endText.setVisibility(View.GONE);
                // A title sent in the reply replaces the header text before the list is handled.
                if (data.containsKey(getString(R.string.product_list_title))) {
                    headerText.setText(data.getString(getString(R.string.product_list_title)));
                }

                DebugLog.log("homefragmentdebug", "didReceiveProductList = " + didReceiveFeed);

                if (didReceiveFeed) {

                    ArrayList<ProductInfo> newList = (ArrayList<ProductInfo>) data
                            .getSerializable(getResources()
                                    .getString(R.string.product_list));

                    DebugLog.log("homefragmentdebug", "Products Received " + (newList == null ? 0 : newList.size()));

                    // A non-empty page moves productTag to the reply's TAG and appends the new
                    // products, so the next requestProducts continues from the new last item.
                    if (newList != null && newList.size() > 0) {
                        productTag = data.getString("TAG");
                        products.addAll(newList);
                        productAdapter.notifyDataSetChanged();
                        productList.setVisibility(View.VISIBLE);
                        headerText.setVisibility(View.VISIBLE);
                        if (progressBar.getVisibility() == View.VISIBLE)
                            progressBar.setVisibility(View.GONE);
                    } else {
                        // An empty first page leaves endReached false and hides the header. An
                        // empty later page sets endReached to true. In both cases the
                        // product_list_end text is shown.
                        if (products == null || products.size() < 1) {
                            endReached = false;
                            headerText.setVisibility(View.GONE);
                        } else {
                            endReached = true;
                        }
                        endText.setVisibility(View.VISIBLE);
                        noMoreDivider.setVisibility(View.VISIBLE);
                        endText.setText(getString(R.string.product_list_end));
                        loadMoreProgress.setVisibility(View.GONE);
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    // A failed reply leaves the products and endReached as they were and shows the
                    // popular_product_end_error text.
                    headerText.setVisibility(View.GONE);
                    endText.setVisibility(View.VISIBLE);
                    noMoreDivider.setVisibility(View.VISIBLE);
                    endText.setText(getString(R.string.popular_product_end_error));
                }

                pendingRequests--;
                // Only a reply that is not top-selling and comes with no products held calls
                // refreshVisibility, which shows the error view if the featured and popular lists
                // are empty too.
                if (!topSelling) {
                    if (products != null && products.size() == 0) refreshVisibility();
                }
                loading = false;
                loadMoreProgress.setVisibility(View.GONE);

            } catch (Exception e) {
                new CrashReportTask(activity,
                        e, getResources()
                        .getString(R.string.app_id), getResources()
                        .getString(R.string.api_key), this.getClass().getSimpleName()).execute();
            }
        } else {
            // Cleared even when isAdded() is false, so a later view can start the first load again.
            loading = false;
            DebugLog.log("homefragmentdebug", "isAdded() = false");
        }
    }

    void handleFeaturedMessage(Message msg) {

        boolean receivedData = msg.getData().getBoolean(
                "REQUEST_STATUS");

        try {
            if (isAdded()) {
          /*  The fragment is still in context
             */

                boolean showBanner = false;

                if (receivedData) {
                    // The list is read again from dataStore rather than from the message.
                    featuredProducts = filterValidProducts(dataStore.getFeaturedProducts());
                    if (featuredProducts.size() > 0)
                        showBanner = true;
                    else
                        showBanner = false;
                    if (showBanner) {
                        showBannerPager();
                    }
                }

                // The pager and indicator are hidden both when the reply failed and when no
                // featured item has a usable image.
                if (!showBanner) {
                    pageIndicator.setVisibility(View.GONE);
                    viewPager.setVisibility(View.GONE);
                }
                pendingRequests--;
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(),
                    e, getResources()
                    .getString(R.string.app_id), getResources()
                    .getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * An item is kept only when it has an image whose URL is non-empty and is not the text "null"
     * in any letter case. For URLs "a.jpg", "" and "NULL", only the first item is kept. Order is
     * kept and a new list is always returned.
     */
    private ArrayList<ImageItem> filterValidProducts(ArrayList<ImageItem> products) {
        ArrayList<ImageItem> temp = new ArrayList<>();
        for (int i = 0; i < products.size(); i++) {
            ImageItem item = products.get(i);
            ProductImage image = item.getImage();
            if (image != null) {
                String imageUrl = image.getUrl();
                if (!TextUtils.isEmpty(imageUrl) && !imageUrl.equalsIgnoreCase("null")) {
                    temp.add(item);
                }
            }
        }
        return temp;
    }

    void handlePopularMessage(Message msg) {
        try {
            if (isAdded()) {
          /*  The fragment is still in context
		     */
                Bundle data = msg.getData();
                boolean didReceiveFeed = data.getBoolean("REQUEST_STATUS");

                if (didReceiveFeed) {

                    popularProducts = filterValidProducts(dataStore.getPopularProducts());
                    progressBar.setVisibility(View.GONE);
                    showCollections(popularProducts);
                }
                pendingRequests--;
                // If requests 11, 29, 18, 3 and 2 are all pending, the count starts at 5, and this
                // check passes only if this reply brings it to zero.
                if (pendingRequests == 0) {
                    refreshVisibility();
                }
            }
        } catch (Exception e) {
            new CrashReportTask(getActivity(),
                    e, getResources()
                    .getString(R.string.app_id), getResources()
                    .getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    private ProgressDialog progressDialog;

    /**
     * Shows msg in a dialog that stays until the item reply (code 10) arrives.
     */
    void showProgressDialog(String msg) {
        // One non-cancelable dialog is reused across calls and only its message changes.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void sendRequest(int code, Bundle data) {
        if (getActivity() != null) {
            // The counter is raised only when the request is actually sent, so requests dropped
            // without an activity are not counted.
            pendingRequests++;
            ((BaseActivity) getActivity()).sendToService(code, data, messenger);
        }
    }

    private void refreshVisibility() {
        // Any one non-empty list among featured items, products or popular items is enough to show
        // the grid.
        if ((featuredProducts != null && featuredProducts.size() > 0) ||
                (products != null && products.size() > 0) ||
                (popularProducts != null && popularProducts.size() > 0)) {
            errorView.setVisibility(View.GONE);
            productList.setVisibility(View.VISIBLE);
        } else {
            // When the network is up, errorText keeps whatever text it had before.
            if (!networkHelper.isNetworkAvailable()) {
                errorText.setText(getResources().getString(R.string.check_internet));
            }
            errorView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }
}
