/*
 * Handles the Done action on a cart row's quantity field. It hides the keyboard, then checks the
 * entry. An empty entry is rejected: the field gets the fragment's focusedQuantity back, a red
 * border and a shake, and a message is shown. Otherwise, if the number differs from the item's
 * quantity, the fragment is asked to update the cart. Other editor actions are not handled and
 * return false.
 */
package sc.android.shopclues.cart;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

    class QuantityEditorActionListener implements TextView.OnEditorActionListener {
 final CartAdapter adapter;
 final CartItemViewHolder holder;
 /**
  * The position captured when the row was bound. It is used for the update call, while the item
  * lookup uses the quantityText tag.
  */
 final int position;
 QuantityEditorActionListener(CartAdapter cartAdapter, CartItemViewHolder cartItemViewHolder, int i) {
     this.adapter = cartAdapter;
     this.holder = cartItemViewHolder;
     this.position = i;
 }
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            try {
                boolean handled = false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    handled = true;
                }
                if (handled) {
                    ((InputMethodManager) this.adapter.cartFragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.holder.quantityEdit.getWindowToken(), 0);

                    // The row position stored in the quantity text's tag during binding.
                    int rowPosition = ((Integer) this.holder.quantityText.getTag()).intValue();
                    // The tag position must still be inside the items list; otherwise get throws
                    // and the catch reports it.
                    CartItem cartItem = this.adapter.items.get(rowPosition);
                    if (TextUtils.isEmpty(this.holder.quantityEdit.getText().toString())) {
                        textView.setAnimation(AnimationUtils.loadAnimation(this.adapter.cartFragment.getActivity().getApplicationContext(), R.anim.shake));
                        // focusedQuantity is the value stored by QuantityFocusListener when a
                        // quantity field last gained focus, so the restored number comes from that
                        // earlier focus.
                        this.holder.quantityEdit.setText(String.valueOf(this.adapter.cartFragment.focusedQuantity));
                        this.holder.quantityEdit.setBackgroundResource(R.drawable.rectangle_1_border_corner_radius_red);
                        this.holder.quantityEdit.setSelection(this.holder.quantityEdit.getText().length());
                        String msg = this.adapter.cartFragment.getString(R.string.error_enter_valid_qty) + " " + cartItem.getProduct().getTitle();
                        this.adapter.cartFragment.showMessage(msg);
                    } else {
                        this.holder.quantityEdit.setBackgroundResource(R.drawable.rectangle_1_border_corner_radius);
                        // Non-numeric text, or a number beyond int range, makes parseInt throw.
                        // The catch reports it and returns false, leaving the typed text in place.
                        int value = Integer.parseInt(this.holder.quantityEdit.getText().toString());
                        // An unchanged number, e.g. typing 2 over a quantity of 2, sends no
                        // update.
                        if (value != cartItem.getQuantity()) {
                            this.adapter.cartFragment.updateCartQuantity(this.position, value);
                        }
                    }
                }
                return handled;
            } catch (Exception e) {
                new CrashReportTask(this.adapter.cartFragment.getActivity(), e, this.adapter.cartFragment.getResources().getString(R.string.app_id), this.adapter.cartFragment.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute(new String[0]);
                return false;
            }
        }
    }
