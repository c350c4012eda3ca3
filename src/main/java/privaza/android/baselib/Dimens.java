package privaza.android.baselib;

import sc.android.shopclues.R;

// Dimension resource ids of the base library, taken from the app's generated R.
public final class Dimens {
    public static final int item_margin = R.dimen.item_margin;
}
