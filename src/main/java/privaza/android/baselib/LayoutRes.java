package privaza.android.baselib;

import sc.android.shopclues.R;

// Layout resource ids of the base library, taken from the app's generated R.
public final class LayoutRes {
    public static final int check_box = R.layout.check_box;
}
