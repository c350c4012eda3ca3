/*
 * Builds the brand filter list when its view is created. It inflates the shared filter layout,
 * records the host activity as context, fills a fixed list of 21 brand labels and attaches a
 * BrandFilterAdapter to the list view. The adapter, its rows and the click toasts all read context
 * and brands back from this fragment.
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

public class BrandFilterFragment extends Fragment {

	Context context = null;
	ArrayList<String> brands = null;
	BrandFilterAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View brandView = inflater.inflate(
				sc.android.shopclues.R.layout.fragment_filter, container, false);
		ListView brandListView = null;
		// context and brands must be set before the adapter is built, since its constructor hands
		// brands to ArrayAdapter and getView inflates rows through context.
		this.context = this.getActivity();
		this.brands = new ArrayList<String>();
		this.brands.add("Aspen (11)"); // Count is dummy
		this.brands.add("Adidas original (8)");
		this.brands.add("Adian (58)");
		this.brands.add("Aveiro (16)");
		this.brands.add("Baywatch (12)");
		this.brands.add("Casio (182)");
		this.brands.add("Cat (36)");
		this.brands.add("Aspen (11)");
		this.brands.add("Adidas original (8)");
		this.brands.add("Adian (58)");
		this.brands.add("Aveiro (16)");
		this.brands.add("Baywatch (12)");
		this.brands.add("Casio (182)");
		this.brands.add("Cat (36)");

		this.brands.add("Cat (36)");
		this.brands.add("Cat (36)");
		this.brands.add("Cat (36)");
		this.brands.add("Cat (36)");
		this.brands.add("Cat (36)");
		this.brands.add("Cat (36)");
		this.brands.add("Cat (36)");

		this.adapter = new BrandFilterAdapter(this, this.getActivity());
		brandListView = (ListView) brandView
				.findViewById(sc.android.shopclues.R.id.listView_filter);
		brandListView.setAdapter(this.adapter);
		return brandView;
	}
}
