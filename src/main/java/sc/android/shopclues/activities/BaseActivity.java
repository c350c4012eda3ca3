/*
 * Common base for the app's screens. On create it starts Crashlytics, loads the theme and
 * crash-report helpers, and starts and binds ShopifyService; on start it colours the status bar
 * and toolbar with the theme's header colour. Screens talk to the service by sending Messages
 * through sendToService, which does nothing until both the connection and serviceMessenger are
 * non-null, and replies go to the Messenger each caller passes. It also provides the shared
 * options menu for search, FAQ and about us, a short toast helper, and a dialog builder with one,
 * two or three buttons whose listeners receive the given intents.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;

import io.fabric.sdk.android.Fabric;
import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.util.AppFunctions;
import sc.android.shopclues.MainMenuTypeThree;
import sc.android.shopclues.R;
import sc.android.shopclues.services.ShopifyService;

public class BaseActivity extends AppCompatActivity {

    protected Toolbar toolbar = null;
    protected HashMap requestParams = new HashMap();

    protected AppFunctions themeHelper;
    protected CrashReportConfig sessionHelper;

    /**
     * Messenger for the bound service; sendToService drops messages while it is null.
     */
    Messenger serviceMessenger = null;
    /**
     * Non-null from onCreate onwards: bindShopifyService uses it to avoid binding twice, and
     * onDestroy unbinds it.
     */
    ServiceConnection serviceConnection = null;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        themeHelper = AppFunctions.getInstance(this);
        sessionHelper = CrashReportConfig.getInstance(this);
        // Binding here starts the connection before any subclass code in onStart or onResume runs;
        // the service becomes usable once serviceMessenger is set.
        bindShopifyService();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after the subclass's onCreate has finished, so its content view, and any toolbar in
        // it, already exist.
        applyTheme();
    }

    protected void onResume() {
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();
        // bindShopifyService always sets serviceConnection in onCreate, so this unbinds that same
        // connection, unless a disconnect already unbound it.
        try {
            unbindService(serviceConnection);
        } catch (IllegalArgumentException ex) {
            // Already unbound; nothing to release.
        }
    }

    private void applyTheme() {
        int headerColor = themeHelper.getHeaderColor();
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar colour.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(headerColor);
        }
        // Layouts without this id return null, and the toolbar colouring and setSupportActionBar
        // call are skipped.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(headerColor);
            setSupportActionBar(toolbar);
        }
        // Every screen except MainMenuTypeThree gets a back arrow; each gets a
        // BackPressClickListener as its navigation handler.
        if (!MainMenuTypeThree.class.isInstance(this)) {
            toolbar.setNavigationIcon(R.drawable.back_arrow);
        }
        toolbar.setNavigationOnClickListener(new BackPressClickListener(this));
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Hides the grid/list toggle on every screen that extends this class; returning true lets
        // the menu be shown.
        MenuItem menuItem = menu.findItem(R.id.action_product_grid_list_view);
        if (menuItem != null)
            menuItem.setVisible(false);
        return true;
    }

    public void setToolbarTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        menu.findItem(R.id.action_search);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(this, SearchProductActivity.class));
            overridePendingTransition(R.anim.shopify_right_in, R.anim.shopify_left_out);
        } else if (item.getItemId() == R.id.action_faq) {
            startActivity(new Intent(this, FAQActivity.class));
        } else if (item.getItemId() == R.id.action_about_us) {
            startActivity(new Intent(this, AboutUsActivity.class));
        }
        // Every item, including the three handled above, is also passed to the superclass, whose
        // result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps what, bundle and the reply messenger in one Message; what is the request code the
     * reply handlers switch on, such as 26 or 39. Any exception from send is printed and otherwise
     * ignored.
     */
    public void sendToService(int what, Bundle bundle, Messenger messenger) {
        if (serviceConnection != null && serviceMessenger != null) {
            Message msg = new Message();
            msg.what = what;
            msg.setData(bundle);
            msg.replyTo = messenger;
            try {
                serviceMessenger.send(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void bindShopifyService() {
        // Guard so a second call keeps the existing connection. startService keeps the service
        // running apart from this binding, and flag 0 binds without auto-create, relying on the
        // startService call just made.
        if (serviceConnection == null) {
            startService(new Intent(this, ShopifyService.class));
            serviceConnection = new MessengerServiceConnection(this);
            bindService(new Intent(this, ShopifyService.class), serviceConnection, 0);
        }
    }

    // Hook for subclasses; does nothing by default
    protected void onServiceConnected(ComponentName className, IBinder binder) {
    }

    // Hook for subclasses; does nothing by default
    protected void onServiceDisconnected(ComponentName className) {
    }

    void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Asks the service to validate the cart before checkout (request 31, TAG validate). The reply
     * goes to the given screen's messenger.
     */
    void validate(MyAddressesActivity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.validate));
        // Goes through the given screen's sendRequest rather than this activity's sendToService.
        activity.sendRequest(31, bundle);
    }

    /**
     * type chooses the buttons: 1 shows only a positive button, 2 positive and negative, and 3
     * adds a neutral button handled by DismissDialogListener; any other type builds nothing
     * visible. Texts and intents that the chosen type does not use are never read.
     */
    protected void showAlertDialog(int type, String message_title, String positive_button_text, Intent intentForPositiveBtn, String negative_button_text, Intent intentForNegativeBtn, String neutral_button_text) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // Not cancelable, so back or an outside touch does not close it; the user must press a
        // button.
        alertDialogBuilder.setMessage(message_title).setCancelable(false);

        if (type == 1) {
            alertDialogBuilder.setPositiveButton(positive_button_text, new IntentDialogClickListener(this, intentForPositiveBtn));
            alertDialogBuilder.create().show();
        } else if (type == 2) {
            alertDialogBuilder.setPositiveButton(positive_button_text, new ConfirmOpenIntentListener(this, intentForPositiveBtn));
            alertDialogBuilder.setNegativeButton(negative_button_text, new DialogOpenIntentListener(this, intentForNegativeBtn));
            alertDialogBuilder.create().show();
        } else if (type == 3) {
            alertDialogBuilder.setPositiveButton(positive_button_text, new AlertOpenIntentListener(this, intentForPositiveBtn));
            alertDialogBuilder.setNegativeButton(negative_button_text, new PromptOpenIntentListener(this, intentForNegativeBtn));
            alertDialogBuilder.setNeutralButton(neutral_button_text, new DismissDialogListener(this));
            alertDialogBuilder.create().show();
        }
    }

}
