/*
 * Caches a category row's count, name and shadow views so that recycled rows skip the lookups.
 */
package sc.android.shopclues.activities;

import android.widget.TextView;

class CategoryViewHolder {

	final FilterCategoryAdapter adapter;
	
	TextView countView;
	TextView textView;
	TextView shadowView;

	CategoryViewHolder(FilterCategoryAdapter adapter) {this.adapter = adapter;}
}
