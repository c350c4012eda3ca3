/*
 * Shows the stored categories in a RecyclerView, with an optional banner image in a header placed
 * above the list. onCreateView builds the views and then calls loadCategories. loadCategories uses
 * the categories held in SessionStore when there are any. Otherwise it asks the host activity for
 * them when the network is up, or shows an error screen when it is not. Replies come back through
 * the fragment's Messenger into handleCategoriesMessage and handleBannerMessage. Those two methods
 * share the categories and banners fields with loadCategories and updateErrorState, and they need
 * onCreateView to have run first, because they touch its views.
 */
package sc.android.shopclues.cart;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.BaseFragment;
import privaza.android.baselib.model.Category;
import privaza.android.baselib.model.ProductImage;
import privaza.android.baselib.model.ImageItem;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.DebugLog;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.activities.BaseActivity;
import sc.android.shopclues.adapters.CategoryAdapter;
import sc.android.shopclues.support.AppHelper;

public class CategoryFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    ImageView bannerImage;
    private RelativeLayout headerDivider;

    private SessionStore dataStore;
    private Messenger messenger;

    ImageItem banners;
    AppHelper appSettings;
    private ArrayList<Category> categories;

    private View errorView;
    private TextView errorText;
    private Button retryButton;

    private CategoryAdapter categoryAdapter = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        DebugLog.log("categoryfragmentdebug", "onCreateView");
        // A new Messenger wrapping a MessageHandler that holds this fragment is built for each
        // view, and sendRequest passes it with every request so that replies are sent back here.
        messenger = new Messenger(new MessageHandler(this));
        getArguments();

        View categoriesView = inflater.inflate(R.layout.categories_page, null);
        recyclerView = (RecyclerView) categoriesView.findViewById(R.id.recyclerview_itemCategories);
        progressBar = (ProgressBar) categoriesView.findViewById(R.id.category_progressBar);

        View bannerLayout = inflater.inflate(R.layout.categories_page_list_header, null);
        ((ViewGroup) recyclerView.getParent()).addView(bannerLayout, 0);
        headerDivider = (RelativeLayout) bannerLayout.findViewById(R.id.categoriesPage_header_divider_RelativeLayout);

        // dataStore must be set before loadCategories, which reads the category list from it.
        dataStore = SessionStore.getInstance(activity);

        bannerImage = (ImageView) bannerLayout.findViewById(R.id.categoriesPage_header_image);

        appSettings = AppHelper.getInstance(activity);

        errorView = categoriesView.findViewById(R.id.error_CategoriesPage);
        retryButton = (Button) categoriesView.findViewById(R.id.error_screen_retry_btn);
        errorText = (TextView) categoriesView.findViewById(R.id.error_screen_description);
        retryButton.setOnClickListener(new CategoryRetryClickListener(this));
        // This call comes last because loadCategories touches progressBar, errorView, errorText
        // and recyclerView, which are all assigned above.
        loadCategories();
        return categoriesView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * When getActivity() returns null the request is dropped and no reply will arrive. Otherwise the host
     * must be a BaseActivity, or the cast throws.
     */
    public void sendRequest(int code, Bundle data) {
        if (getActivity() != null)
            ((BaseActivity) getActivity()).sendToService(code, data, messenger);
    }

    /**
     * Handles the reply to request 4. Any exception, even from view work, is reported through
     * CrashReportTask using the app id, the key from resources and the class name, and is not
     * rethrown.
     */
    void handleCategoriesMessage(Message msg) {

        try {
            // When isAdded() is false the reply is ignored and no view is touched.
            if (isAdded()) {
                progressBar.setVisibility(View.GONE);
                Bundle data = msg.getData();
                // getBoolean gives false when the key is absent, so a reply without a status is
                // treated as a failure and shows the no_categories text.
                boolean didReceiveCategories = data.getBoolean("REQUEST_STATUS");

                // A banner already held with an image is shown again. Otherwise request 19 is
                // sent, and its reply goes to handleBannerMessage.
                if (banners == null || banners.getImage() == null)
                    sendRequest(19, null);
                else
                    showBanner();

                if (didReceiveCategories) {
                    // The reply carries no list; loadCategories reads dataStore again, so if the
                    // store is still empty and the network is up, request 4 is sent again.
                    loadCategories();
                } else {
                    showMessage(getString(R.string.no_categories));
                }
            }
        } catch (final Exception e) {
            new CrashReportTask(activity,
                    e, getResources()
                    .getString(R.string.app_id), getResources()
                    .getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is static and shared. It is reset here before reloading, so each time it is
        // set, only one resume reloads the list.
        if (MainMenuTypeThree.hasMenuPosition) {
            MainMenuTypeThree.hasMenuPosition = false;
            loadCategories();
        }
    }

    void handleBannerMessage(Message msg) {

        try {
            if (isAdded()) {
                /*  The fragment is still in context
				 *
				 */
                Bundle data = msg.getData();
                boolean receivedBanner = data.getBoolean("REQUEST_STATUS");
                if (receivedBanner) {

                    // The banner is kept in the field, so later loadCategories and
                    // handleCategoriesMessage calls show it instead of sending request 19 again.
                    banners = (ImageItem) data.getSerializable(getString(R.string.get_banners));
                    if (banners == null || banners.getImage() == null)
                        hideBanner();
                    else
                        showBanner();
                } else {
                    hideBanner();
                }
            }
        } catch (final Exception e) {
            new CrashReportTask(activity,
                    e, getResources()
                    .getString(R.string.app_id), getResources()
                    .getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * There are three cases. With stored categories, the banner is shown or requested and the
     * spinner is hidden. With none and the network up, the error view is hidden, the spinner is
     * shown and request 4 is sent. With none and no network, the error state and check_internet
     * text are set.
     */
    final void loadCategories() {
        categories = dataStore.getCategories();

        if (categories != null && categories.size() != 0) {
            if (banners == null || banners.getImage() == null)
                sendRequest(19, null);
            else
                showBanner();
            progressBar.setVisibility(View.GONE);
        } else {
            if (networkHelper.isNetworkAvailable()) {
                /*
                 * Load categories from remote
				 */
                errorView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                sendRequest(4, null);
            } else {
                progressBar.setVisibility(View.GONE);
                // Because categories is empty here, only a banner already held with an image keeps
                // the error view hidden. In that case the list stays visible while errorText still
                // gets the check_internet text.
                updateErrorState();
                errorText.setText(getResources().getString(R.string.check_internet));
            }
        }

        // This runs in every branch, so the adapter is rebuilt from whatever categories holds,
        // which may be null or empty.
        refreshList();
    }

    private void refreshList() {
        // A new adapter, layout manager and animator are created on each call instead of notifying
        // the existing adapter.
        categoryAdapter = new CategoryAdapter(getActivity(), categories);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(categoryAdapter);

    }

    /**
     * The caller must make sure banners is not null, because getImage() is called on it directly.
     */
    private void showBanner() {
        ProductImage bannerUrl = banners.getImage();
        if (bannerUrl != null) {
            bannerImage.setVisibility(View.VISIBLE);
            headerDivider.setVisibility(View.VISIBLE);
            bannerImage.setOnClickListener(new FeatureClickListener(this));
            // Picasso loads the image URL into bannerImage and reports the result to
            // CategoryBannerCallback.
            com.squareup.picasso.Picasso.with(getActivity())
                    .load(bannerUrl.getUrl())
                    .into(bannerImage, new CategoryBannerCallback(this));
        } else {
            hideBanner();
        }
    }

    final void hideBanner() {
        headerDivider.setVisibility(View.GONE);
        bannerImage.setVisibility(View.GONE);
    }

    final void updateErrorState() {

        // Either a banner image or at least one category is enough to show the list. The error
        // view and hidden spinner appear only when both are missing.
        if ((banners != null && banners.getImage() != null) ||
                (categories != null && categories.size() > 0)) {
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        DebugLog.log("categoryfragmentdebug", "onDestroyView");
    }
}
