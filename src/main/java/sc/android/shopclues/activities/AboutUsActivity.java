/*
 * Shows a static About Us layout, reports a screen view through the inherited theme helper each
 * time the screen resumes, and fills the options menu from the main menu resource.
 */
package sc.android.shopclues.activities;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.IBinder;
import android.view.Menu;

import sc.android.shopclues.R;

public class AboutUsActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about_us);
  }

  /**
   * There is nothing to do when the base class reports its service connected, because this screen
   * sends no requests.
   */
  @Override
  protected void onServiceConnected(ComponentName className, IBinder service) {
  }


  @Override
  protected void onResume() {
    super.onResume();
    themeHelper.sendScreenViewed(getString(R.string.about_us_screen));
  }


  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.main, menu);
    return true;
  }


}
