package privaza.android.baselib;

import sc.android.shopclues.R;

// Animation resource ids of the base library, taken from the app's generated R.
public final class AnimRes {
    public static final int top_bottom_in = R.anim.top_bottom_in;
    public static final int top_bottom_out = R.anim.top_bottom_out;
}
