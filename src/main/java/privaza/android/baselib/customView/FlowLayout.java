/*
 * A ViewGroup that places its visible children left to right and starts a new row when the next
 * child, plus its horizontal margins, would overflow the content width. onMeasure walks the
 * children once, measuring each and adding up row heights to get its own size. onLayout repeats
 * the same wrap test on the measured widths and fills the lines, lineHeights and lineOffsets
 * lists. It then places each row using the container gravity, and places each child within its row
 * using its FlowLayoutParams gravity. Children whose height is match_parent are measured again
 * during layout to the height of their row.
 */
package privaza.android.baselib.customView;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import privaza.android.baselib.Styleable;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class FlowLayout extends ViewGroup {
    
    /**
     * Defaults to start (left before RTL support) plus top, the same values setGravity fills in
     * for a missing axis.
     */
    private int gravity = (isRtlSupported() ? Gravity.START : Gravity.LEFT) | Gravity.TOP;
    /**
     * Rows rebuilt by every onLayout call, each holding the visible children of one row in child
     * order; index i matches lineHeights and lineOffsets.
     */
    private final List<List<View>> lines = new ArrayList<List<View>>();
    /**
     * Height of each row: the largest measured child height plus that child's top and bottom
     * margins.
     */
    private final List<Integer> lineHeights = new ArrayList<Integer>();
    /**
     * X position where each row begins: left padding plus the share of the row's unused width that
     * the horizontal gravity puts before it.
     */
    private final List<Integer> lineOffsets = new ArrayList<Integer>();
    
    /**
     * The three generate overrides route through the overridable create/new/convert methods below,
     * so every child carries FlowLayoutParams; onMeasure and onLayout cast to that type without
     * checking.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return createDefaultLayoutParams();
    }
    
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return newLayoutParams(attrs);
    }
    
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return convertLayoutParams(p);
    }
    
    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Gravity is applied only when it is above 0, so a missing attribute (-1) or 0 keeps the
        // default; recycle runs in finally even if setGravity throws.
        TypedArray a = context.obtainStyledAttributes(attrs,Styleable.FlowLayout, defStyle, 0);
        try {
            final int gravityAttr = a.getInt(Styleable.FlowLayout_android_gravity, -1);
            if (gravityAttr > 0) {
                setGravity(gravityAttr);
            }
        } finally {
            a.recycle();
        }
    }
    
    public FlowLayout(Context context) {
        // Chains to the two-argument constructor with no attributes, which in turn passes defStyle
        // 0.
        this(context, null);
    }
    
    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base call only sets a provisional size; setMeasuredDimension at the end replaces it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        final int widthPadding = getPaddingLeft() + getPaddingRight();
        
        // Content width, which is the limit each row must fit into.
        int width = MeasureSpec.getSize(widthMeasureSpec) - widthPadding;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final boolean widthExactly = widthMode == MeasureSpec.EXACTLY;
        final boolean heightExactly = heightMode == MeasureSpec.EXACTLY;
        
        int widthUsed = 0;
        // Width of the widest finished row, used for the measured width when the width spec is not
        // EXACTLY.
        int maxWidth = 0;
        // total height of the finished lines, starting with the vertical padding
        int heightUsed = getPaddingTop() + getPaddingBottom();
        int lineHeight = 0;
        
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            // True for the last child by index, even when it is GONE; in that case the GONE branch
            // closes the open row so its height is still counted.
            final boolean lastLine = i == childCount - 1;
            
            if (child.getVisibility() == GONE) {
                if (lastLine) {
                    maxWidth = Math.max(maxWidth, widthUsed);
                    heightUsed += lineHeight;
                }
                continue;
            }
            
            // The result is replaced by the child.measure call below, whose specs come from the
            // layout params; only that second measurement is used.
            measureChildWithMargins(child, widthMeasureSpec, widthUsed, heightMeasureSpec, heightUsed);
            
            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            
            final int childWidthMode;
            final int childWidthSize;
            // match_parent gets the content width minus the child's own horizontal margins,
            // exactly; a fixed width is exact; wrap_content gets at most the content width.
            if (lp.width == LayoutParams.MATCH_PARENT) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = width - (lp.leftMargin + lp.rightMargin);
            }
            else if (lp.width >= 0) {
                childWidthMode = MeasureSpec.EXACTLY;
                childWidthSize = lp.width;
            }
            else {
                childWidthMode = MeasureSpec.AT_MOST;
                childWidthSize = width;
            }
            
            final int childHeightMode;
            final int childHeightSize;
            if (lp.height >= 0) { // no match_parent support.
                childHeightMode = MeasureSpec.EXACTLY;
                childHeightSize = lp.height;
            }
            else if (heightMode == MeasureSpec.UNSPECIFIED) {
                childHeightMode = MeasureSpec.UNSPECIFIED;
                childHeightSize = 0;
            }
            else {
                childHeightMode = MeasureSpec.AT_MOST;
                childHeightSize = height;
            }
            
            child.measure(MeasureSpec.makeMeasureSpec(childWidthSize, childWidthMode),
                    MeasureSpec.makeMeasureSpec(childHeightSize, childHeightMode));
            
            // Width includes both horizontal margins; height includes only the top margin, and the
            // bottom margin is added where lineHeight is updated.
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin;
            
            // Example: width 300, widthUsed 250, child 80 → 330 > 300, so the open row's height
            // goes into heightUsed and the child starts a row with widthUsed 80. A first child
            // wider than 300 also takes this path, closing an empty row of height 0.
            if (widthUsed + childWidth > width) { // need new line.
                maxWidth = Math.max(maxWidth, widthUsed);
                heightUsed += lineHeight;
                
                lineHeight = childHeight + lp.bottomMargin;
                widthUsed = childWidth;
            }
            else {
                widthUsed += childWidth;
                lineHeight = Math.max(lineHeight, childHeight + lp.bottomMargin);
            }
            
            // Closes the open row after the last child so its width and height are included.
            if (lastLine) {
                maxWidth = Math.max(maxWidth, widthUsed);
                heightUsed += lineHeight;
            }
        }
        
        // An EXACTLY spec keeps its size; otherwise the width is padding plus the widest row, and
        // the height is heightUsed, which already includes vertical padding.
        setMeasuredDimension(widthExactly ? width + widthPadding : widthPadding + maxWidth, heightExactly
                ? height : heightUsed);
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Cleared because every layout pass rebuilds all three lists from the current children.
        lines.clear();
        lineHeights.clear();
        lineOffsets.clear();
        
        final int width = getWidth() - getPaddingLeft() - getPaddingRight();
        final int height = getHeight();
        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();
        
        int widthUsed = 0;
        int heightUsed = 0;
        
        List<View> lineViews = new ArrayList<View>();
        // HORIZONTAL_GRAVITY_MASK drops the relative-direction bit, so START matches LEFT and END
        // matches RIGHT below, whatever the layout direction.
        int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
        int verticalGravity = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        
        // Fraction of each row's unused width placed before the row: 0 for left, 0.5 for center, 1
        // for right.
        float widthOffset;
        switch (horizontalGravity) {
            case Gravity.CENTER_HORIZONTAL:
                widthOffset = 0.5f;
                break;
            case Gravity.RIGHT:
                widthOffset = 1.0f;
                break;
            case Gravity.LEFT:
            default:
                widthOffset = 0.0f;
                break;
        }
        
        int maxHeight = 0;
        
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            
            if (child.getVisibility() == GONE) {
                continue;
            }
            
            final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
            final int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            final int childHeight = child.getMeasuredHeight() + lp.bottomMargin;
            final int childTopMargin = lp.topMargin;
            
            // Same wrap test as onMeasure. Example: width 300, widthUsed 200, centered → offset
            // paddingLeft + (100 * 0.5) = paddingLeft + 50.
            if (widthUsed + childWidth > width) { // need new line.
                lineHeights.add(maxHeight);
                lines.add(lineViews);
                lineOffsets.add(paddingLeft
                        + (int) ((width - widthUsed) * widthOffset));
                
                heightUsed += maxHeight;
                maxHeight = 0;
                widthUsed = 0;
                lineViews = new ArrayList<View>();
            }
            
            widthUsed += childWidth;
            // childHeight already holds the bottom margin, so this adds the top margin to get the
            // child's full vertical extent.
            maxHeight = Math.max(maxHeight, childHeight + childTopMargin);
            
            lineViews.add(child);
        }
        
        // The last row is always added, so with no visible children there is one empty row of
        // height 0.
        lineHeights.add(maxHeight);
        lines.add(lineViews);
        lineOffsets.add(paddingLeft
                + (int) ((width - widthUsed) * widthOffset));
        
        heightUsed += maxHeight;
        
        int verticalOffset;
        switch (verticalGravity) {
            case Gravity.CENTER_VERTICAL:
                // Example: height 500, paddingTop 20, paddingBottom 0 and lines totalling 200 give
                // an offset of (500-20-0-200)/2 = 140.
                verticalOffset = (height - paddingTop - getPaddingBottom() - heightUsed) / 2;
                break;
            case Gravity.BOTTOM:
                // Places the block of rows flush with the bottom padding; a negative result, when
                // the rows exceed the space, shifts them upward.
                verticalOffset = height - paddingTop - getPaddingBottom() - heightUsed;
                break;
            case Gravity.TOP:
            default:
                verticalOffset = 0;
                break;
        }
        
        final int lineCount = lines.size();
        int nextLeft, gravityOffset = 0, measuredWidth, measuredHeight, childLeft, childTop;
        int gravityToUse;
        // Rows stack from the top padding; verticalOffset is added to each child's top separately.
        int lineTop = paddingTop;
        
        for (int lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            final int lineHeight = lineHeights.get(lineIndex);
            final List<View> lineItem = lines.get(lineIndex);
            nextLeft = lineOffsets.get(lineIndex);
            int viewCount = lineItem.size();
            
            for (int i = 0; i < viewCount; i++) {
                final View child = lineItem.get(i);
                if (child.getVisibility() == GONE) {
                    continue;
                }
                final FlowLayoutParams lp = (FlowLayoutParams) child.getLayoutParams();
                // Measures the child again to an exact height of row height minus its vertical
                // margins; the width spec follows the same rules as onMeasure.
                if (lp.height == LayoutParams.MATCH_PARENT) {
                    int tempHeight = lineHeight - lp.topMargin - lp.bottomMargin;
                    int widthSpec = 0;
                    if (lp.width == LayoutParams.MATCH_PARENT) {
                        widthSpec = MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                    }
                    else if (lp.width >= 0) {
                        widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                    }
                    else {
                        widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
                    }
                    int heightSpec = MeasureSpec.makeMeasureSpec(tempHeight, MeasureSpec.EXACTLY);
                    child.measure(widthSpec, heightSpec);
                }
                measuredWidth = child.getMeasuredWidth();
                measuredHeight = child.getMeasuredHeight();
                gravityToUse = -1;
                // Only a child gravity with a vertical part is used. The switch compares whole
                // values, so only exactly CENTER_VERTICAL, CENTER or BOTTOM move the child; any
                // other value, including the default -1, leaves it at the row top.
                if (Gravity.isVertical(lp.gravity)) gravityToUse = lp.gravity;
                gravityOffset = 0;
                switch (gravityToUse) {
                    case Gravity.CENTER_VERTICAL:
                    case Gravity.CENTER:
                        // Example: lineHeight 100, measured height 40, margins 5 and 5 → (100 - 40
                        // - 10) / 2 = 25.
                        gravityOffset = (lineHeight - measuredHeight - lp.topMargin - lp.bottomMargin) / 2;
                        break;
                    case Gravity.BOTTOM:
                        gravityOffset = lineHeight - measuredHeight - lp.topMargin - lp.bottomMargin;
                        break;
                    case Gravity.TOP:
                    default:
                        break;
                }
                
                childLeft = lp.leftMargin + nextLeft;
                childTop = lp.topMargin + lineTop + gravityOffset + verticalOffset;
                child.layout(childLeft, childTop, childLeft + measuredWidth, measuredHeight + lineTop + lp.topMargin + gravityOffset
                        + verticalOffset);
                // Advances past the child's width and both margins, matching the width used by the
                // wrap test.
                nextLeft += measuredWidth + lp.leftMargin + lp.rightMargin;
            }
            lineTop += lineHeight;
        }
    }
    
    protected FlowLayoutParams convertLayoutParams(LayoutParams p) {
        return new FlowLayoutParams(p);
    }
    
    public FlowLayoutParams newLayoutParams(AttributeSet attrs) {
        return new FlowLayoutParams(getContext(), attrs);
    }
    
    protected FlowLayoutParams createDefaultLayoutParams() {
        // Children added without params get match_parent for both width and height.
        return new FlowLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
    
    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void setGravity(int gravity) {
        // Compares the raw argument before defaults are filled in, so setting TOP alone while
        // START|TOP is stored still stores START|TOP again and requests layout.
        if (this.gravity != gravity) {
            if ((gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == 0) {
                gravity |= (isRtlSupported() ? Gravity.START : Gravity.LEFT);
            }
            
            if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
                gravity |= Gravity.TOP;
            }
            
            this.gravity = gravity;
            requestLayout();
        }
    }
    
    public int getGravity() {
        return gravity;
    }
    
    /**
     * Chooses the relative START constant over LEFT on platform versions that define it.
     */
    private static boolean isRtlSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }
}
