/*
 * Builds the size filter list when its view is created. It inflates the shared filter layout,
 * stores the host activity as context, fills seven size labels and sets a FilterAdapter, built
 * from this fragment and the activity, on the list view.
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

public class SizeFilterFragment extends Fragment {

	Context context = null;
	ArrayList<String> sizes = null;
	FilterAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View sizeView = inflater.inflate(
				sc.android.shopclues.R.layout.fragment_filter, container, false);
		ListView sizeListView = null;
		// context and sizes are assigned before the adapter is constructed, so both are in place
		// when it receives this fragment.
		this.context = this.getActivity();
		this.sizes = new ArrayList<String>();
		this.sizes.add("28 (1)"); // Count is dummy
		this.sizes.add("30 (8)");
		this.sizes.add("32 (58)");
		this.sizes.add("34 (16)");
		this.sizes.add("36 (12)");
		this.sizes.add("38 (18)");
		this.sizes.add("40 (36)");
		this.adapter = new FilterAdapter(this, this.getActivity());
		sizeListView = (ListView) sizeView
				.findViewById(sc.android.shopclues.R.id.listView_filter);
		sizeListView.setAdapter(this.adapter);
		return sizeView;
	}

}
