/*
 * Builds the color filter list when its view is created. It inflates the shared filter layout,
 * stores the host activity as context, fills seven color labels and attaches a ColorFilterAdapter
 * to the list view. The adapter and its click toasts read context and colorNames back from this
 * fragment, so both are set before the adapter exists.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

public class ColorFilterFragment extends Fragment {

	Context context = null;
	ArrayList<String> colorNames = null;
	ColorFilterAdapter adapter = null;

	int[] colorValues = new int[] { 0xFFFFFF66, 0xFFFF9900,
			0xFFFF0000, 0xFFA9A9A9, 0xFF00FF00, 0xFF0000FF, 0xFF800080 };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View colorView = inflater.inflate(
				sc.android.shopclues.R.layout.fragment_filter, container, false);
		ListView colorListView = null;
		this.context = this.getActivity();
		this.colorNames = new ArrayList<String>();
		this.colorNames.add("Yellow (1)"); // Count is dummy
		this.colorNames.add("Orange (8)");
		this.colorNames.add("Red (58)");
		this.colorNames.add("Charcoal (16)");
		this.colorNames.add("Green (12)");
		this.colorNames.add("Blue (182)");
		this.colorNames.add("Purple (36)");
		// getActivity() is passed again as the adapter's context, the same object stored in
		// this.context.
		this.adapter = new ColorFilterAdapter(this, this.getActivity());
		colorListView = (ListView) colorView
				.findViewById(sc.android.shopclues.R.id.listView_filter);
		colorListView.setAdapter(this.adapter);
		return colorView;
	}
}
