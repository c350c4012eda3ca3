package sc.android.shopclues.view;

/**
 * Gives the colours a SlidingTabStrip draws for the tab at a position.
 */
public interface TabColorizer {

    int getIndicatorColor(int position);

    int getDividerColor(int position);
}
