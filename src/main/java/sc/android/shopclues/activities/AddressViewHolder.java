/*
 * Caches one row's child views so AddressAdapter.getView finds them once per inflated row and
 * rebinds them on reuse; the holder is stored as the row view's tag.
 */
package sc.android.shopclues.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AddressViewHolder {
    TextView nameView;
    TextView mobileView;
    TextView addressView;
    TextView cityView;
    TextView stateView;
    TextView countryView;
    ImageView selectedIcon;
    TextView bottomView;
    View borderView;
    RelativeLayout editLayout;
    RelativeLayout removeLayout;

    final AddressAdapter owner;

    AddressViewHolder(AddressAdapter owner) {
        this.owner = owner;
    }
}
