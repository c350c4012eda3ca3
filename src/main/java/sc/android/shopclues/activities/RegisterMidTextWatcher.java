/*
 * Stores the latest text of one registration field in LoginRegisterActivity's formFields at its
 * position each time the text changes; nothing happens before or after a change.
 */
package sc.android.shopclues.activities;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterMidTextWatcher implements TextWatcher {

    final LoginRegisterActivity activity;
    final int position;

    RegisterMidTextWatcher(final LoginRegisterActivity activity, final int pos) {
        this.activity = activity;
        this.position = pos;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Typing a then b gives two writes, a and then ab.
        activity.formFields.get(position).setValue(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
