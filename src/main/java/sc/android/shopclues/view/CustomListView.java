/*
 * ListView that, when its layout height is wrap_content, measures against a huge AT_MOST height,
 * so it sizes itself to fit all its rows.
 */
package sc.android.shopclues.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

public class CustomListView extends ListView {

	public CustomListView(Context context) {
		super(context);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super (context, attrs);
	}

	public CustomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// With wrap_content, measure tall enough to show every row
		ViewGroup.LayoutParams lParams = getLayoutParams();
		if (lParams.height == android.view.ViewGroup.LayoutParams.WRAP_CONTENT) {
			// MeasureSpec keeps the mode in the top two bits. Shifting right by 2 gives the
			// largest size that fits the remaining bits without corrupting the mode.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
