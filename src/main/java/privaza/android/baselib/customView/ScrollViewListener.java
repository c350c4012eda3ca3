/*
 * Callback receiving the new and old horizontal and vertical scroll offsets, as PlobalScrollView
 * forwards them.
 */
package privaza.android.baselib.customView;

public interface ScrollViewListener {

	void onScrollChanged(int l, int t, int oldl, int oldt);

}
