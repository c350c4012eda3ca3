/*
 * Adapts a list of Category items for SubCategoryActivity into RecyclerView rows built from the
 * list_item layout. Each row's title comes from the category name, and its image is hidden when
 * the category id is "-1". Every bind attaches a new CategoryItemClickListener that refers back to
 * this adapter. Errors while binding are sent as crash reports instead of being thrown.
 */
package sc.android.shopclues.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class CategoryAdapter  extends RecyclerView.Adapter<SubCategoryViewHolder> {
	final SubCategoryActivity owner;
	private Context context;
	/**
	 * The list passed to the constructor is stored as it is, and getItemCount reads its current
	 * size.
	 */
	private ArrayList<Category> items;
	private String tag = "CategoryAdapter";
	public CategoryAdapter(SubCategoryActivity owner, Context context, ArrayList items){
		this.owner=owner;
		this.context = context;
		this.items = items;
	}

	@Override
	public SubCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);

		SubCategoryViewHolder holder = new SubCategoryViewHolder(this, v);
		return holder;
	}

	@Override
	public void onBindViewHolder(SubCategoryViewHolder holder, int position) {

		try {

			Category category = items.get(position);
			String title = "";

			title = category.getName();

			// Holders are recycled, so the else branch must restore VISIBLE; otherwise a row could
			// keep the GONE state from an earlier "-1" row. A null id throws here and ends in the
			// catch.
			if (category.getId().equalsIgnoreCase("-1")) {
				holder.image.setVisibility(View.GONE);
			} else {
				holder.image.setVisibility(View.VISIBLE);
			}

			holder.title.setText(title);

			// A new listener is set on every bind, replacing whatever the recycled holder carried
			// before.
			holder.setListener(new CategoryItemClickListener(this));
		} catch (Exception exception) {
			new CrashReportTask(context, exception, context.getResources().getString(R.string.app_id), context.getResources().getString(R.string.api_key), getClass().getSimpleName()).execute();

		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}
}
