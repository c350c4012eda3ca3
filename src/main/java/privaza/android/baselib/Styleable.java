package privaza.android.baselib;

import sc.android.shopclues.R;

// Styleable attribute sets of the base library and their indexes, taken from the app's generated R.
public final class Styleable {
    public static final int[] FlowLayout = R.styleable.FlowLayout;
    public static final int FlowLayout_android_gravity = R.styleable.FlowLayout_android_gravity;
    public static final int[] FlowLayout_Layout = R.styleable.FlowLayout_Layout;
    public static final int FlowLayout_Layout_android_layout_gravity = R.styleable.FlowLayout_Layout_android_layout_gravity;
}
