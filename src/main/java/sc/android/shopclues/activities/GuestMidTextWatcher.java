/*
 * Copies an edit box's full text into GuestLoginActivity's formFields at its position on every
 * change, so the form list holds the latest typed text.
 */
package sc.android.shopclues.activities;

import android.text.Editable;
import android.text.TextWatcher;

class GuestMidTextWatcher implements TextWatcher {

    final GuestLoginActivity activity;
    /**
     * Index into formFields, fixed when the watcher is made.
     */
    final int position;

    GuestMidTextWatcher(final GuestLoginActivity activity, final int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.formFields.get(position).setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
