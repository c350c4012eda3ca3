/*
 * Builds the discount filter list when its view is created. It inflates the shared filter layout,
 * records the host activity as context, fills four discount labels and sets a
 * DiscountFilterAdapter on the list view.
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

public class DiscountFilterFragment extends Fragment {

	Context context = null;
	ArrayList<String> discounts = null;
	DiscountFilterAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View discountView = inflater.inflate(
				sc.android.shopclues.R.layout.fragment_filter, container, false);
		
		ListView discountListView = null;
		// context and discounts are set first, because the adapter's constructor passes discounts
		// to ArrayAdapter and its getView inflates rows through context.
		this.context = this.getActivity();
		this.discounts = new ArrayList<String>();
		this.discounts.add("25% off (10)"); // Count is dummy
		this.discounts.add("40% off (8)");
		this.discounts.add("50% off (58)");
		this.discounts.add("75% off (16)");
		this.adapter = new DiscountFilterAdapter(this, this.getActivity());
		discountListView = (ListView) discountView
				.findViewById(sc.android.shopclues.R.id.listView_filter);
		discountListView.setAdapter(this.adapter);
		return discountView;
	}

}
