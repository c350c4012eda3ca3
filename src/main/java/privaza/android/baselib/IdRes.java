package privaza.android.baselib;

import sc.android.shopclues.R;

// View ids of the base library, taken from the app's generated R.
public final class IdRes {
    public static final int checkbox = R.id.checkbox;
    public static final int main_menu_1_toolbar = R.id.main_menu_1_toolbar;
}
