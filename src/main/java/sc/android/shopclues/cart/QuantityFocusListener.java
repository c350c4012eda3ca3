/*
 * Tracks focus on a cart row's quantity field. Gaining focus records the current number and row
 * position in the fragment's focusedQuantity and focusedPosition. Losing focus sends the number to
 * updateCartQuantity and hides the keyboard. An empty field on focus loss is reset to
 * focusedQuantity, marked red and reported, so that value comes from an earlier focus gain.
 */
package sc.android.shopclues.cart;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import privaza.android.baselib.model.CartItem;
import privaza.android.baselib.util.DebugLog;
import sc.android.shopclues.R;

    class QuantityFocusListener implements View.OnFocusChangeListener {
final CartAdapter adapter;
final CartItemViewHolder holder;
QuantityFocusListener(CartAdapter cartAdapter,CartItemViewHolder cartItemViewHolder) {
    this.adapter = cartAdapter;
    this.holder = cartItemViewHolder;
}
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // The row position from the tag set during binding.
            int position = ((Integer) this.holder.quantityText.getTag()).intValue();
            if (TextUtils.isEmpty(this.holder.quantityEdit.getText().toString())) {
                // Guards the item lookup below: with no items, or a position past the end of the
                // list, all handling is skipped.
                if (this.adapter.items == null || this.adapter.items.isEmpty() || this.adapter.items.size() <= position) {
                    return;
                }
                // Empty when focus leaves: restore the stored focused quantity, mark the field
                // red and show a message. Empty when focus arrives: do nothing.
                if (!hasFocus) {
                    CartItem cartItem = this.adapter.items.get(position);
                    this.holder.quantityEdit.setText(String.valueOf(this.adapter.cartFragment.focusedQuantity));
                    this.holder.quantityEdit.setBackgroundResource(R.drawable.rectangle_1_border_corner_radius_red);
                    this.holder.quantityEdit.setSelection(this.holder.quantityEdit.getText().length());
                    v.setAnimation(AnimationUtils.loadAnimation(this.adapter.cartFragment.getActivity().getApplicationContext(), R.anim.shake));
                    String msg = this.adapter.cartFragment.getString(R.string.error_enter_valid_qty) + " " + cartItem.getProduct().getTitle();
                    this.adapter.cartFragment.showMessage(msg);
                    return;
                }
                return;
            }
            // A non-empty field gets the normal border back, clearing any red mark left from an
            // earlier empty entry.
            this.holder.quantityEdit.setBackgroundResource(R.drawable.rectangle_1_border_corner_radius);
            // Non-numeric text, or a number beyond int range, makes parseInt throw out of this
            // callback.
            int value = Integer.parseInt(this.holder.quantityEdit.getText().toString());
            if (hasFocus) {
                DebugLog.log("cartfragmentdebug", "Storing Focus Values position " + position + " Quantity : " + value);
                this.adapter.cartFragment.focusedQuantity = value;
                this.adapter.cartFragment.focusedPosition = position;
                Log.d("cartfragmentdebug", "Has Focus position : " + position + " Quantity " + value);
                return;
            }
            Log.d("cartfragmentdebug", "Lost Focus position : " + position + " Quantity " + value);
            // Unlike the Done action, losing focus always calls the update, even when the number
            // equals the item's quantity.
            this.adapter.cartFragment.updateCartQuantity(position, value);
            Log.d("cartfragmentdebug", "Lost Focus position : " + position + " Quantity " + value);
            ((InputMethodManager) this.adapter.cartFragment.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.holder.quantityEdit.getWindowToken(), 0);
        }
    }
