/*
 * Fetches contact details through the bound service and shows the address and phone sections found
 * in the result. An error panel with a retry button appears when the request fails. After the base
 * class reports the service connected, a ContactUsRefreshRunnable is posted to run three seconds
 * later. sendToService passes along a Messenger that wraps this activity's ContactUsHandler.
 * showContactDetails reads a result Message and sets which sections are visible. Tapping the
 * number row goes to ContactUsCallClickListener, and the permission callback for request code 1
 * dials through callNumber once the permission is granted.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;

import sc.android.shopclues.R;

public class ContactUsActivity extends BaseActivity {

  /**
   * displayedNumber holds the trimmed number shown on screen, and dialNumber is the value that
   * callNumber puts in the tel: URI.
   */
  String displayedNumber = "";
  String dialNumber = "";
  ProgressBar progressBar;
  View errorView;
  private TextView contactNumberView;
  private TextView addressView;
  private LinearLayout addressHeadingLayout;
  private LinearLayout callUsHeadingLayout;
  private LinearLayout addressLayout;
  private RelativeLayout contactNumberLayout;
  private Button retryButton;
  private TextView errorDescription;
  private SharedPreferences preferences;
  private Messenger messenger;
  private String pendingText = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_us);
    progressBar = (ProgressBar) findViewById(R.id.contact_us_progressbar);
    contactNumberView = (TextView) findViewById(R.id.txtView_contact_number);
    addressView = (TextView) findViewById(R.id.txtView_reach_us_at_address);
    callUsHeadingLayout = (LinearLayout) findViewById(R.id.callus_heading_linearlayout);
    addressHeadingLayout = (LinearLayout) findViewById(R.id.layout_reach_us_heading);
    addressLayout = (LinearLayout) findViewById(R.id.layout_reach_us_at);
    errorView = findViewById(R.id.error_CategoriesPage);
    retryButton = (Button) findViewById(R.id.error_screen_retry_btn);
    errorDescription = (TextView) findViewById(R.id.error_screen_description);
    retryButton.setOnClickListener(new ContactUsShowFormListener(this));

    // The preferences file is named after the package and opened in private mode.
    preferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    messenger = new Messenger(new ContactUsHandler(this));

    contactNumberLayout = (RelativeLayout) findViewById(R.id.layout_contact_number);
    contactNumberLayout.setOnClickListener(new ContactUsCallClickListener(this));

  }

  @Override
  protected void onServiceConnected(ComponentName className, IBinder service) {
    // The Handler binds to the looper of the thread calling this method, so the runnable runs on
    // that thread after 3000 ms.
    final Handler contactUsHandler = new Handler();
    contactUsHandler.postDelayed(new ContactUsRefreshRunnable(this), 3000);
  }

  final void callNumber() {
    // ACTION_CALL places the call directly and needs the CALL_PHONE permission at runtime,
    // otherwise startActivity throws a SecurityException. For example, a dialNumber of "1800"
    // becomes "tel:1800".
    Intent callIntent = new Intent(Intent.ACTION_CALL);
    callIntent.setData(Uri.parse("tel:" + dialNumber));
    startActivity(callIntent);
  }


  @Override
  protected void onResume() {
    super.onResume();
    themeHelper.sendScreenViewed(getString(R.string.contact_us_screen));
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
      int[] grantResults) {
    switch (requestCode) {
      case 1:

        // grantResults is empty when the request is cancelled. In that case, and when the
        // permission is denied, nothing is dialled.
        if (grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

          callNumber();

        }
        break;

      default:
        break;
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Applies the slide-back animation after the activity finishes.
    overridePendingTransition(R.anim.shopify_left_in, R.anim.shopify_right_out);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }

  void showContactDetails(Message msg) {
    try {
      Bundle data = msg.getData();
      if (data != null) {
        // A missing REQUEST_STATUS reads as false, so it takes the error branch just like an
        // explicit failure.
        if (data.getBoolean("REQUEST_STATUS")) {
          errorView.setVisibility(View.GONE);
          // "TAG" carries the result as JSON text. A parse failure is caught below and sent as a
          // crash report, and the views stay as they were.
          JSONObject msgObj = new JSONObject(data.getString("TAG"));
          // Each section is shown only when its key, taken from string resources, is present. For
          // example, a result with just the address key shows the address and hides the call
          // section.
          if (msgObj.has(getResources().getString(R.string.contact_address))) {
            addressView.setText(msgObj.get(getResources().getString(R.string.contact_address))
                .toString());
            addressHeadingLayout.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
          } else {
            addressHeadingLayout.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
          }

          if (msgObj.has(getResources().getString(R.string.contact_number))) {
            contactNumberView.setText(
                msgObj.get(getResources().getString(R.string.contact_number)).toString());
            // The trimmed text is read back from the view, so it matches exactly what the user
            // sees.
            displayedNumber = contactNumberView.getText().toString().trim();

            callUsHeadingLayout.setVisibility(View.VISIBLE);
            contactNumberLayout.setVisibility(View.VISIBLE);
          } else {
            callUsHeadingLayout.setVisibility(View.GONE);
            contactNumberLayout.setVisibility(View.GONE);
          }
        } else {
          addressHeadingLayout.setVisibility(View.GONE);
          addressLayout.setVisibility(View.GONE);
          callUsHeadingLayout.setVisibility(View.GONE);
          contactNumberLayout.setVisibility(View.GONE);
          // On failure every content section is hidden, the error panel shows the check_internet
          // message, and the progress bar is hidden.
          errorView.setVisibility(View.VISIBLE);
          errorDescription.setText(getResources().getString(R.string.check_internet));
          progressBar.setVisibility(View.GONE);
        }
      }
    } catch (Exception e) {
      new CrashReportTask(this, e,
          getResources().getString(R.string.app_id),
          getResources().getString(R.string.api_key),
          getClass().getSimpleName()).execute();
    }
  }

  /**
   * Forwards the request with the Messenger built in onCreate around ContactUsHandler.
   */
  public void sendToService(int what, Bundle bundle) {
    sendToService(what, bundle, this.messenger);
  }

}
