/*
 * Draws the selection state for a row of tab views. The tab layout feeds pager scrolling into
 * onViewPagerPageChanged, which stores the tab index and the fraction toward the next tab and then
 * invalidates. onDraw reads those two values to place and colour the underline and the dividers.
 * Colours come from a TabColorizer when one is set, otherwise from the indicator and divider
 * arrays, which cycle by position. Setting either array clears the colorizer.
 */
package sc.android.shopclues.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tab views inside a tab layout. Draws a thick underline below the selected tab, moving
 * it with the pager's scroll, and a short divider between tabs.
 */
class SlidingTabStrip extends LinearLayout {

    private final int indicatorThickness;
    private final Paint indicatorPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    /**
     * A single default colour, used for every tab until setSelectedIndicatorColors or a colorizer
     * replaces it.
     */
    private int[] indicatorColors = {0xFF33B5E5};
    private int[] dividerColors;
    private TabColorizer customTabColorizer;
    /**
     * Only onViewPagerPageChanged writes these: the index of the tab the pager is on and the
     * fraction, from 0 up to 1, of the way to the next tab.
     */
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        // A LinearLayout without a background normally skips onDraw, so without this line neither
        // the underline nor the dividers would appear.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;
        // 8dp underline and a 1dp divider in the theme's foreground colour at alpha 0x20.
        indicatorThickness = (int) (8 * density);
        dividerPaint.setStrokeWidth((int) (1 * density));
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        dividerColors = new int[] {Color.argb(0x20, Color.red(outValue.data),
                Color.green(outValue.data), Color.blue(outValue.data))};
    }

    void setCustomTabColorizer(TabColorizer tabColorizer) {
        customTabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * The colours are used in turn, one per tab; they replace any custom colorizer.
     */
    void setSelectedIndicatorColors(int... colors) {
        customTabColorizer = null;
        indicatorColors = colors;
        invalidate();
    }

    void setDividerColors(int... colors) {
        customTabColorizer = null;
        dividerColors = colors;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    private int getIndicatorColor(int position) {
        // The modulo cycles the array, so with two colours tab 3 gets colours[1]; the array must
        // hold at least one colour, because a length of zero makes the modulo throw.
        return customTabColorizer != null ? customTabColorizer.getIndicatorColor(position)
                : indicatorColors[position % indicatorColors.length];
    }

    private int getDividerColor(int position) {
        return customTabColorizer != null ? customTabColorizer.getDividerColor(position)
                : dividerColors[position % dividerColors.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();

        if (childCount > 0 && selectedPosition < childCount) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = getIndicatorColor(selectedPosition);

            // Part way to the next tab, the underline sits between the two and blends their colours.
            if (selectionOffset > 0f && selectedPosition < childCount - 1) {
                int nextColor = getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // The ratio weights the next tab's colour, so an offset of 0.25 gives 25% next
                    // colour and 75% current colour.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                View nextTitle = getChildAt(selectedPosition + 1);
                // Linear interpolation of the edges: if the current tab's left is 0 and the next
                // tab's left is 200, an offset of 0.25 gives left = 50.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            canvas.drawRect(left, height - indicatorThickness, right, height, indicatorPaint);
        }

        // Dividers take the middle half of the height.
        final int dividerTop = height / 4;
        // The loop stops before the last child, so a divider is drawn at the right edge of every
        // tab except the last; with a height of 48 each line runs from 12 to 36.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            dividerPaint.setColor(getDividerColor(i));
            canvas.drawLine(child.getRight(), dividerTop, child.getRight(), height - dividerTop, dividerPaint);
        }
    }

    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = Color.red(color1) * ratio + Color.red(color2) * inverseRatio;
        float g = Color.green(color1) * ratio + Color.green(color2) * inverseRatio;
        float b = Color.blue(color1) * ratio + Color.blue(color2) * inverseRatio;
        // Color.rgb returns an opaque colour, so any alpha in the inputs is dropped, and the int
        // casts truncate each blended channel.
        return Color.rgb((int) r, (int) g, (int) b);
    }
}
