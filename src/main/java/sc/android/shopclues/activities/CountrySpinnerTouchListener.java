/*
 * Loads countries on demand. When a touch on the spinner ends while countryList is empty, it shows
 * the progress dialog and sends request 22 tagged with the countries string.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import sc.android.shopclues.R;

class CountrySpinnerTouchListener implements View.OnTouchListener {

    final EditAddressActivity activity;

    CountrySpinnerTouchListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (activity.countryList.size() == 0) {
                Bundle options = null;
                activity.progressDialog.setMessage(activity.getResources().getString(R.string.please_wait_msg));
                activity.progressDialog.show();
                options = new Bundle();
                options.putString("TAG", activity.getString(R.string.countries));
                activity.sendRequest(22, options);
            }
        }
        // Returning false leaves the touch unconsumed, so the spinner still opens its dropdown.
        return false;
    }
}
