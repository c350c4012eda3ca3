/*
 * One click handler shared by the edit-address submit and verify buttons. It picks submitForm or
 * verifyPincode by the clicked view's id.
 */
package sc.android.shopclues.activities;

import android.view.View;

import sc.android.shopclues.R;

class EditAddressButtonListener implements View.OnClickListener {
    final EditAddressActivity activity;

    EditAddressButtonListener(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editaddressactivity_submit_button: {
                activity.submitForm();
            }
            break;
            // This is the last case, so it needs no break. Any other view id does nothing.
            case R.id.editaddressactivity_verify_button: {
                activity.verifyPincode();
            }
        }
    }

}
