/*
 * Hosts one feature fragment, chosen by a container_id found in the "feature_details" JSON extra.
 * The fragment is built only after onServiceConnected runs, then given the app details JSON, the
 * feature details and payment_amount as arguments. It is added to main_frame_container, and the
 * title comes from feature_name. The same container_id decides which menu items
 * onPrepareOptionsMenu hides or shows. A shopping cart fragment is refreshed on each resume.
 */
package sc.android.shopclues.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;
import privaza.android.catalog.ProductCatalogFragment;
import sc.android.shopclues.R;
import sc.android.shopclues.cart.CheckoutWebViewFragment;
import sc.android.shopclues.cart.MorePageFragment;
import sc.android.shopclues.cart.ProfilePageFragment;
import sc.android.shopclues.cart.ShoppingCartFragment;
import sc.android.shopclues.support.AppHelper;
import sc.android.shopclues.support.EventHandler;

public class MainActivityContainer extends BaseActivity implements View.OnClickListener, EventHandler {
    protected FragmentManager fragmentManager;
    private Fragment currentFragment;
    private AppHelper appHelper;
    private String pendingTitle = "", pendingFeatureDetails = "", pendingAppDetails = "";
    /**
     * Starts empty, so a menu prepared before the service connects matches no branch in
     * onPrepareOptionsMenu and keeps its default items.
     */
    private String container_id = "";
    private float paymentAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_container);
        appHelper = AppHelper.getInstance(this);

        // Defaults to 0 when absent, and is passed to the fragment as its payment_amount argument.
        paymentAmount = getIntent().getFloatExtra("payment_amount", 0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void applyTheme() {

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @SuppressLint("NewApi")
    public void showFragment(Fragment fragment, JSONObject featureDetails) {
        try {
            if (fragment != null) {
                Bundle bundle = new Bundle();
                // The app details JSON is built fresh for each fragment, and the values are passed
                // as strings, so the fragment must parse them again.
                bundle.putString("app_details", appHelper.buildAppJson().toString());
                bundle.putString("feature_details", featureDetails.toString());
                bundle.putFloat("payment_amount", paymentAmount);
                fragmentManager = getSupportFragmentManager();
                fragment.setArguments(bundle);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.main_frame_container, fragment, "");
                ft.commit();
                setTitle(featureDetails.getString("feature_name"));
                this.currentFragment = fragment;
            } else {
                Log.e("MainMenuTypeThree", "Error in creating fragment");
            }
        } catch (Exception ex) {
            new CrashReportTask(this, ex,
                    this.getResources().getString(R.string.app_id),
                    this.getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }
    }

    @Override
    public void handleEvent(String event_name, Object data) {

    }

    /**
     * The fragment is created here rather than in onCreate. A bad or missing feature_details
     * string throws and is sent as a crash report, which leaves the container empty.
     */
    @Override
    protected void onServiceConnected(ComponentName name, IBinder service) {
        try {
            Intent intent = getIntent();
            JSONObject feature_details = null;
            if (intent != null) {
                Bundle data = intent.getExtras();
                String feature = data.getString("feature_details");
                feature_details = new JSONObject(feature);
                container_id = feature_details.getString("container_id");
                Fragment fragment = createFragment(container_id);
                showFragment(fragment, feature_details);
            }
        } catch (Exception e) {
            new CrashReportTask(this, e,
                    this.getResources().getString(R.string.app_id),
                    this.getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();

        }

    }

    /**
     * This maps "1" to "5" to the checkout web view, cart, more page, product catalog and profile
     * fragments. Any other id returns null, which showFragment logs without adding anything. For
     * example, "4" also calls invalidateOptionsMenu, so that onPrepareOptionsMenu runs again with
     * the catalog id.
     */
    private Fragment createFragment(String container_id) {
        Fragment fragment = null;
        Log.d("appdebug", "container_id " + container_id);
        // The field is updated here as well, because onPrepareOptionsMenu reads it to choose which
        // menu items to show.
        this.container_id = container_id;
        if (this.container_id.equals("1")) {
            fragment = new CheckoutWebViewFragment();

        } else if (this.container_id.equals("2")) {

            fragment = new ShoppingCartFragment();

        } else if (this.container_id.equals("3")) {

            fragment = new MorePageFragment();
        } else if (this.container_id.equals("4")) {
            invalidateOptionsMenu();
            fragment = new ProductCatalogFragment();

        } else if (this.container_id.equals("5")) {
            fragment = new ProfilePageFragment();
        }

        return fragment;

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // For ids "2" and "5", only the grid and list toggle is hidden. For "4", the cart item is
        // also shown and its action view opens the cart. Any other id leaves the menu unchanged.
        if (container_id.equals("2")) {
            menu.findItem(R.id.action_product_grid_list_view).setVisible(false);

        } else if (container_id.equals("4")) {

            try {
                MenuItem cart = menu.findItem(R.id.action_cart);
                cart.setVisible(true);
                menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
                cart.getActionView().setOnClickListener(new CartOpenClickListener(MainActivityContainer.this));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (this.container_id.equals("5")) {
            menu.findItem(R.id.action_product_grid_list_view).setVisible(false);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Only a ShoppingCartFragment is refreshed; other fragments are ignored, and exceptions are
     * reported.
     */
    public void refreshFragment(Fragment fragment) {
        try {
            if (fragment instanceof ShoppingCartFragment) {
                ((ShoppingCartFragment) fragment).refreshCart();
                // Only a cart refresh plays the transition animation here.
                overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);

            }
        } catch (Exception e) {
            new CrashReportTask(this, e,
                    this.getResources().getString(R.string.app_id),
                    this.getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // currentFragment is set only after showFragment succeeds, so a resume before the
            // service connects does nothing. Only a cart fragment is refreshed, so its contents
            // are reloaded each time the screen returns.
            if (currentFragment != null) {

                if (currentFragment instanceof ShoppingCartFragment) {
                    ((ShoppingCartFragment) currentFragment).refreshCart();
                }

            }
        } catch (Exception e) {
            new CrashReportTask(this, e,
                    this.getResources().getString(R.string.app_id),
                    this.getResources().getString(R.string.api_key), this.getClass()
                    .getSimpleName()).execute();
        }

    }

}
