/*
 * Base for AppCompat activities that share an entry animation, a process-wide crash handler,
 * preference access, the AppFunctions, HttpRequester and CrashReportConfig singletons, a toolbar
 * tinted with the configured header color, and a rate-the-app prompt. onCreate(Bundle) must run
 * first, since the crash handler and toolbar color read AppState.dataStore and the rate prompt
 * reads appPrefs. setupToolbar() should follow the subclass's setContentView so the toolbar id can
 * be found. checkRateReminder() uses two stored preference values to decide whether to open the
 * dialog, whose listeners write back to those preferences or open the store page.
 */
package privaza.android.baselib;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import privaza.android.baselib.network.CrashReportConfig;
import privaza.android.baselib.network.HttpRequester;
import privaza.android.baselib.util.AppFunctions;
import privaza.android.baselib.util.AppState;
import privaza.android.uncaughtexception.CrashHandler;

public abstract class BaseToolbarActivity extends AppCompatActivity {
    protected CrashReportConfig networkHelper;
    protected AppFunctions preferenceHelper;
    protected Toolbar toolbar;
    protected SharedPreferences baseUrlPrefs;
    protected SharedPreferences appPrefs;
    protected SharedPreferences.Editor prefsEditor;
    protected HttpRequester sessionManager;

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(AnimRes.top_bottom_in,AnimRes.top_bottom_out);

        // setting up crash handler
        Thread.UncaughtExceptionHandler currentHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Skipping installation when the default is already a CrashHandler stops each new activity
        // from replacing it; AppState.dataStore has to be set before this point.
        if (!(currentHandler instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(getApplicationContext(),AppState.dataStore.getAppId()));
        }
        baseUrlPrefs = getSharedPreferences("BaseUrlPreference", MODE_PRIVATE);
        appPrefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor=appPrefs.edit();
        preferenceHelper=AppFunctions.getInstance(this);
        sessionManager=HttpRequester.getInstance(this);
        networkHelper=CrashReportConfig.getInstance(this);
    }

    @SuppressLint("NewApi")
    protected void setupToolbar() {
        // designing tool bar
        toolbar = (Toolbar) findViewById(IdRes.main_menu_1_toolbar);

        int color = getStatusBarColor();

        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar while the toolbar is still tinted.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

            getWindow().setStatusBarColor(color);
        }

        // A null toolbar means the layout has no view with that id, so nothing is tinted and no
        // support action bar is installed from it.
        if(toolbar != null){
            toolbar.setTitleTextColor(Color.WHITE);
            toolbar.setBackgroundColor(color);
            setSupportActionBar(toolbar);
        }

    }

    /**
     * Call after setupToolbar() so the title goes to the toolbar installed there.
     */
    protected void setToolbarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    protected int getStatusBarColor() {

        int color = Color.parseColor("#000000");
        // Null or empty header color keeps black; a value Color.parseColor rejects, such as "#12",
        // throws and is swallowed, also keeping black, while "#3366CC" is used as given.
        if (!TextUtils.isEmpty(AppState.dataStore.getHeaderColor())) {
            try {
                color = Color.parseColor(AppState.dataStore.getHeaderColor());
            } catch (Exception e) {
            }
        }

        return color;
    }
    private void showRateDialog()
    {

        // Inflated with no parent so the checkbox layout can serve as the dialog's custom view.
        View view = View.inflate(this,LayoutRes.check_box,null);

        CheckBox checkbox = (CheckBox)view.findViewById(IdRes.checkbox);

        checkbox.setOnCheckedChangeListener(new RateDontShowListener(this));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(getResources().getString(StringResources.rate_our_app));

        builder.setMessage(getResources().getString(StringResources.rate_us_message)).setView(view);

        // Each button has its own listener; the checkbox listener saves the don't-show flag as
        // soon as it is toggled, before any button is pressed.
        builder.setPositiveButton("Rate",new RateNowListener(this)).setNeutralButton("Close", new RateCloseListener(this)).setNegativeButton("Submit Feedback", new RateFeedbackListener(this));

        AlertDialog alertdialog = builder.create();
        alertdialog.show();

    }
    public void checkRateReminder()
    {

        // The visit count defaults to 0 when absent, so a first check shows the dialog.
        int times = appPrefs.getInt(getResources().getString(StringResources.rate_us_visit), 0);

        if(!appPrefs.getBoolean(getResources().getString(StringResources.rate_us_dontshow), false))
        {
            // The dialog shows on multiples of three: counts 0, 3 and 6 show it, while 1, 2, 4 and
            // 5 do not.
            if(times%3 == 0)
            {
                showRateDialog();
            }
        }
    }

}
