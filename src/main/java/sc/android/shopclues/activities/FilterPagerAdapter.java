/*
 * Supplies FilterActivity's tab pages. Positions 0 to 3 map to the brand, color, size and discount
 * filter fragments, while the page count and titles come from the activity's tabTitles list.
 */
package sc.android.shopclues.activities;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import sc.android.shopclues.cart.BrandFilterFragment;
import sc.android.shopclues.cart.ColorFilterFragment;
import sc.android.shopclues.cart.DiscountFilterFragment;
import sc.android.shopclues.cart.SizeFilterFragment;

public class FilterPagerAdapter extends FragmentPagerAdapter {

	final FilterActivity activity;
	
	public FilterPagerAdapter(FilterActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		// Any other position yields null, so tabTitles should hold at most four entries, matching
		// this order.
		switch(position) {
		case 0:
			fragment = new BrandFilterFragment();
			break;
		case 1:
			fragment = new ColorFilterFragment();
			break;
		case 2:
			fragment = new SizeFilterFragment();
			break;
		case 3:
			fragment = new DiscountFilterFragment();
			break;
		default :
		}
		return fragment;
	}

	@Override
	public int getCount() {
		return activity.tabTitles.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return activity.tabTitles.get(position);
	}

}
