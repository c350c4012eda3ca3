/*
 * Lists the subcategories of one category, chosen by the "ID" intent extra used as an index into
 * SessionStore's cached categories. Once the base class calls onServiceConnected,
 * loadSubCategories either renders subcategories already held by the category or sends action 37
 * with the category as TAG. handleCategoryResponse accepts a reply only when its TAG equals the
 * current category's id, then renders the list or fills the error view. categoryStack holds
 * categories to go back to: onBackPressed pops the last one and reloads, and leaves the screen
 * only when the stack is empty. onResume reloads once whenever the static
 * MainMenuTypeThree.hasMenuPosition flag is set.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Stack;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.util.CrashReportTask;
import privaza.android.baselib.util.SessionStore;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.support.AppHelper;

public class SubCategoryActivity extends BaseActivity {

    private AppHelper appSession;
    private Messenger messenger;
    /**
     * Used as a stack whose top is the last element; onBackPressed reads that element and then
     * removes it.
     */
    Stack<Category> categoryStack;
    /**
     * Null until onServiceConnected resolves it, and loadSubCategories does nothing while it is
     * null.
     */
    Category currentCategory;
    private SessionStore dataLoader;
    ArrayList<Category> subCategories;
    CrashReportConfig networkChecker;
    TextView descriptionText;
    View errorView;
    TextView noDataView;
    private ImageView headerImage;
    ProgressBar progressBar;
    private Button retryButton;
    RecyclerView recyclerView = null;
    private CategoryAdapter adapter = null;
    private Context context = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subcategories_page);
        messenger = new Messenger(new SubCategoryHandler(this));
        // The application context, not this activity, is given to the singletons and the network
        // checker.
        context = this.getApplicationContext();
        networkChecker = CrashReportConfig.getInstance(getApplicationContext());
        initViews();
    }

    private void initViews() {
        categoryStack = new Stack<Category>();
        recyclerView = (RecyclerView) findViewById(R.id.explist_itemCategories);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        progressBar = (ProgressBar) findViewById(R.id.category_progressBar);

        dataLoader = SessionStore.getInstance(context);
        // Searched inside the list view rather than the activity's root layout.
        headerImage = (ImageView) recyclerView.findViewById(R.id.categoriesPage_header_image);
        appSession = AppHelper.getInstance(context);
        errorView = findViewById(R.id.error_CategoriesPage);
        retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
        descriptionText = (TextView) findViewById(R.id.error_screen_description);
        noDataView = (TextView) findViewById(R.id.listview_no_data_available_textview);
        retryButton.setOnClickListener(new SubCategoryRetryListener(this));
    }

    public void sendRequest(int action, Bundle data) {

        sendToService(action, data, messenger);
    }

    /**
     * The first load happens here instead of in onCreate. A missing "ID" extra defaults to index
     * 0, the first cached category. An out-of-range index, or a store with no categories, throws,
     * and that exception is reported through CrashReportTask. With no intent, loadSubCategories
     * still runs but does nothing, because currentCategory is null.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                int index = intent.getIntExtra("ID", 0);
                currentCategory = dataLoader.getCategories().get(index);

                if (currentCategory != null) {
                    showToast(currentCategory.getName());
                }
            }
            loadSubCategories();
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }

    /**
     * The spinner and error view are hidden first, and connectivity is checked when the reply
     * arrives. If the device is then offline, the check_internet error shows whatever the reply's
     * status. A successful reply whose TAG is not the current category's id, for example one left
     * over from a category visited before, changes nothing else.
     */
    void handleCategoryResponse(Message msg) {

        try {
            errorView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            Bundle responseData = msg.getData();
            boolean isSuccess = responseData.getBoolean("REQUEST_STATUS");
            if (networkChecker.isNetworkAvailable()) {
                if (isSuccess) {
                    String tag = responseData.getString("TAG");
                    if (currentCategory.getId().equalsIgnoreCase(tag)) {
                        subCategories = (ArrayList<Category>) responseData
                                .getSerializable(getResources().getString(
                                        R.string.category_list));
                        if (subCategories != null && subCategories.size() > 0) {
                            showSubCategories();
                        } else {
                            // A success with an empty or missing list shows the error view with
                            // the no-subcategories text instead of an empty list.
                            updateEmptyState();
                            descriptionText.setText(getResources().getString(R.string.msg_sub_categories));
                        }
                    }
                } else {
                    updateEmptyState();
                    // Any failed request shows the generic error text. The list stays visible only
                    // if an earlier load left subCategories non-empty.
                    descriptionText.setText(getResources().getString(R.string.error_msg));
                }
            } else {
                errorView.setVisibility(View.VISIBLE);
                descriptionText.setText(getResources().getString(R.string.check_internet));
                recyclerView.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            new CrashReportTask(this, e, getResources().getString(R.string.app_id), getResources().getString(R.string.api_key), this.getClass().getSimpleName()).execute();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The static flag is cleared before reloading, so each time it is set causes exactly one
        // reload here.
        if (MainMenuTypeThree.hasMenuPosition) {
            MainMenuTypeThree.hasMenuPosition = false;
            loadSubCategories();
        }
        themeHelper
                .sendScreenViewed(getString(R.string.category_screen));
    }

    /**
     * Null subcategories trigger a network request keyed by the whole Category. A non-null list is
     * rendered straight away, even when it is empty, without going through the empty-state check.
     */
    final void loadSubCategories() {
        if (currentCategory != null) {
            showToast(currentCategory.getName());
            if (currentCategory.getSubCategories() == null) {
                progressBar.setVisibility(View.VISIBLE);
                Bundle requestData = new Bundle();
                requestData.putSerializable("TAG",
                        currentCategory);
                sendRequest(37,
                        requestData);
            } else {
                progressBar.setVisibility(View.GONE);
                subCategories = currentCategory.getSubCategories();
                showSubCategories();
            }
        }
    }

    private void showSubCategories() {
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // A new adapter is built on each render, so the list always matches subCategories as it is
        // at this moment.
        adapter = new CategoryAdapter(this, this, subCategories);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Decides only from the subCategories field, not from currentCategory.
     */
    private void updateEmptyState() {
        if (subCategories != null && subCategories.size() > 0) {
            errorView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            errorView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The last stacked category becomes current, is removed from the stack, and is loaded.
        // updateEmptyState then uses subCategories as it is at that moment. That is the new list
        // when it was already held, or the previous category's list while a request is pending.
        if (!categoryStack.isEmpty()) {
            currentCategory = categoryStack.get(categoryStack
                    .size() - 1);
            categoryStack.remove(categoryStack.size() - 1);
            loadSubCategories();
            updateEmptyState();
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
        }
    }
}
