/*
 * Closes the edit-item dialog on click and leaves the cart quantity untouched.
 */
package sc.android.shopclues.cart;

import android.view.View;

class EditItemCancelListener implements View.OnClickListener{
    final EditItemDialog dialog;

    EditItemCancelListener(EditItemDialog dialog){
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
