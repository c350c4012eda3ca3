/*
 * Used as a TextWatcher on a registration field; only onTextChanged acts, storing s as a String,
 * while the before and after hooks are empty.
 */
package sc.android.shopclues.activities;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Same role as RegisterMidTextWatcher: copies one field's text into formFields at position.
 */
class RegisterEditTextWatcher implements TextWatcher {

    final LoginRegisterActivity activity;
    final int position;

    RegisterEditTextWatcher(final LoginRegisterActivity activity, final int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole text is written on every change, so typing ab and then deleting b leaves the
        // value a.
        activity.formFields.get(position).setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
