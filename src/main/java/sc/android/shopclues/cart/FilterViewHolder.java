/*
 * Holds a filter row's label and checkbox so getView can reuse them.
 */
package sc.android.shopclues.cart;

import android.widget.CheckBox;
import android.widget.TextView;

class FilterViewHolder {
    TextView label;
    CheckBox checkBox;
}
