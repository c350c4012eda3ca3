/*
 * Margin layout params for FlowLayout children, plus a gravity read from android:layout_gravity.
 * -1 means no gravity, which FlowLayout treats as the row top.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import privaza.android.baselib.Styleable;

public class FlowLayoutParams extends ViewGroup.MarginLayoutParams {
    
    /**
     * Only a vertical value is used, as the child's position within its row.
     */
    public int gravity = -1;
    
    public FlowLayoutParams(int width, int height) {
        super(width, height);
    }

    public FlowLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,Styleable.FlowLayout_Layout);
        
        try {
            gravity = a.getInt(Styleable.FlowLayout_Layout_android_layout_gravity, -1);
        } finally {
            a.recycle();
        }
    }

    /**
     * Copying from generic params keeps width and height; gravity stays -1.
     */
    public FlowLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }

}
