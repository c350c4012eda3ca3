/*
 * Displays bank deposit details passed in the launching intent as label and value rows, and
 * ignores the back key. onCreate inflates the layout and then calls initViews, which finds the
 * container and the confirm button. showDepositDetails then parses the "bank_deposit_detail" extra
 * as a JSON object and calls addDetailRow once for each key. Each call appends one inflated row to
 * the container. Any failure while parsing is printed and sent as a crash report, and the rows
 * added up to that point stay on screen.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Iterator;

import org.json.JSONObject;

import privaza.android.baselib.util.CrashReportTask;

import sc.android.shopclues.R;

public class BankDepositActivity extends BaseActivity {

  private Button confirmButton;
  private LinearLayout detailsContainer;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bank_deposit);
    initViews();
    // Must run after initViews, which looks up the container that addDetailRow fills.
    showDepositDetails();
  }

  @Override
  protected void onServiceConnected(ComponentName className, IBinder service) {

  }

  @Override
  protected void onResume() {
    super.onResume();
    themeHelper.sendScreenViewed(getString(R.string.bank_deposit_screen));
  }

  @Override
  protected void onStart() {
    super.onStart();
    try {
      // Clears the toolbar's navigation icon so no up arrow is offered. Any exception, for example
      // when no toolbar is set, is swallowed.
      toolbar.setNavigationIcon(null);
    } catch (Exception ex) {
      ex.getLocalizedMessage();
    }
  }

  /**
   * Because super is not called, pressing back does nothing on this screen.
   */
  @Override
  public void onBackPressed() {
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.toolbar_menu, menu);
    // The toolbar menu is shared with other screens, so its search item is removed here.
    menu.removeItem(R.id.action_search);
    return true;
  }

  private void initViews() {
    detailsContainer = (LinearLayout) findViewById(R.id.linearLayout_below_list);
    confirmButton = (Button) findViewById(R.id.confirm_button);
    setTitle(getString(R.string.title_bank_deposit));
    confirmButton.setOnClickListener(new BankDepositConfirmClickListener(this));


  }

  private void showDepositDetails() {
    try {
      Intent intent = getIntent();
      if (intent != null) {
        Bundle extras = intent.getExtras();
        String depositDetail = extras.getString("bank_deposit_detail");
        JSONObject depositDetailJson = new JSONObject(depositDetail);
        // org.json does not promise key order, so rows may not match the order in the source text.
        // For example, {"Bank":"X","Account":123} gives two rows, and the number is shown as "123"
        // through toString.
        Iterator it = depositDetailJson.keys();
        while (it.hasNext()) {
          String key = (String) it.next();
          String value = depositDetailJson.get(key).toString();
          addDetailRow(key, value);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      new CrashReportTask(this, e,
          getResources().getString(R.string.app_id),
          getResources().getString(R.string.api_key),
          getClass().getSimpleName()).execute();
    }
  }

  private void addDetailRow(String label, String value) {
    // The row is inflated without a parent, so layout_ attributes on the row's root are not
    // applied when the container adds it.
    View detail = getLayoutInflater().inflate(R.layout.bank_details_list, null);
    TextView labelView = (TextView) detail.findViewById(R.id.textview_label);
    TextView valueView = (TextView) detail.findViewById(R.id.textview_value);
    labelView.setText(label);
    valueView.setText(value);
    detailsContainer.addView(detail);
  }
}
