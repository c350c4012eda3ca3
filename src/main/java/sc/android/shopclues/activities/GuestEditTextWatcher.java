package sc.android.shopclues.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Same role as GuestMidTextWatcher: mirrors one field into formFields at position, which must
 * be in range.
 */
class GuestEditTextWatcher implements TextWatcher {

    final GuestLoginActivity activity;
    final int position;

    GuestEditTextWatcher(final GuestLoginActivity activity, final int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on each change, so the stored value follows the whole current text.
        activity.formFields.get(position).setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
