/*
 * Keeps a registration form entry equal to its edit box: onTextChanged writes the full new text
 * into formFields at the fixed position, and the other hooks do nothing.
 */
package sc.android.shopclues.activities;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterMaterialTextWatcher implements TextWatcher {

    final LoginRegisterActivity activity;
    /**
     * Index into formFields, set once at construction.
     */
    final int position;

    RegisterMaterialTextWatcher(final LoginRegisterActivity activity, final int pos) {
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
