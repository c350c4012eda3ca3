/*
 * Shows filter options as tabs: a ViewPager backed by FilterPagerAdapter is linked to
 * FilterSlidingTabLayout, and the cancel and apply buttons each get a listener holding this
 * activity. Tab titles come from the filter_tab_items string array and are stored in tabTitles,
 * which is filled before the adapter is built.
 */
package sc.android.shopclues.activities;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Arrays;

import sc.android.shopclues.R;
import sc.android.shopclues.view.FilterSlidingTabLayout;

public class FilterActivity extends BaseActivity {

    private ViewPager viewPager;

    private FilterPagerAdapter pagerAdapter;

    private FilterSlidingTabLayout slidingTabs;

    Button cancelButton = null;

    Button applyButton = null;

    ArrayList<String> tabTitles = null;

    /**
     * intializes the layout on the view, binds the view pager adapter and sets the click listeners
     * on buttons.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_filter);

	tabTitles = new ArrayList<String>();

	// Copied into a mutable ArrayList because Arrays.asList returns a fixed-size list.
	tabTitles.addAll(Arrays.asList(getResources().getStringArray(R.array.filter_tab_items)));

	viewPager = (ViewPager) findViewById(R.id.filter_pager);
	pagerAdapter = new FilterPagerAdapter(this, getSupportFragmentManager());
	viewPager.setAdapter(pagerAdapter);

	slidingTabs = (FilterSlidingTabLayout) findViewById(R.id.filter_sliding_tabs);
	slidingTabs.setViewPager(viewPager);

	cancelButton = (Button) findViewById(R.id.btn_filter_cancel);
	applyButton = (Button) findViewById(R.id.btn_filter_apply);

	// Cancel and apply use different listener classes, both constructed with this activity.
	cancelButton.setOnClickListener(new FilterCloseListener(this));
	applyButton.setOnClickListener(new FilterCloseClickListener(this));

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
	// Inflate the menu;
	// this adds items to the action bar if it is present.
	getMenuInflater().inflate(R.menu.main, menu);
	return true;
    }

}
