/*
 * Keeps one guest form field in step with an edit box: on each text change, the whole current text
 * is stored into formFields at a fixed position.
 */
package sc.android.shopclues.activities;

import android.text.Editable;
import android.text.TextWatcher;

class GuestMaterialTextWatcher implements TextWatcher {

    final GuestLoginActivity activity;
    final int position;

    GuestMaterialTextWatcher(final GuestLoginActivity activity, final int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // position must be a valid index into formFields.
        activity.formFields.get(position).setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
