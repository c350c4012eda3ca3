/*
 * A RecyclerView item decoration that gives every item the same gap on its right and bottom and
 * none on its left or top. Adjacent items are therefore separated by one gap rather than two.
 */
package privaza.android.baselib.customView;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import privaza.android.baselib.Dimens;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    private int margin;
    
    public SpacingItemDecoration( final Context context )
    {
        // Resolved to whole pixels once at construction, so each item offset reuses this value.
        margin = context.getResources().getDimensionPixelSize( Dimens.item_margin );
    }
    
    @Override
    public void getItemOffsets( Rect outRect, View view, RecyclerView parent, RecyclerView.State state )
    {
        outRect.set( 0, 0, margin, margin );
    }
}
