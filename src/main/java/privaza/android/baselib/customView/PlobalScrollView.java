/*
 * A ScrollView that passes every scroll position change to one optional ScrollViewListener after
 * the base class has handled it. Setting a new listener replaces the old one, and null stops
 * forwarding.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class PlobalScrollView extends ScrollView {
    
    private ScrollViewListener scrollViewListener = null;
    
    public PlobalScrollView(Context context) {
        super(context);
    }
    
    public PlobalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public PlobalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public ScrollViewListener getScrollViewListener() {
        return scrollViewListener;
    }
    
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The base handling runs first; the listener then receives the new and previous horizontal
        // and vertical scroll positions unchanged.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

}
