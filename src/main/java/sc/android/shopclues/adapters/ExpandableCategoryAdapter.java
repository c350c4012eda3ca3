/*
 * Shows categories in an ExpandableListView as group rows that have no children, so no row ever
 * expands. Each group view inflates list_item and shows the category name. It hides the
 * subcategory image when the subcategory id is "-1". Any failure is sent as a crash report.
 */
package sc.android.shopclues.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.model.Category;
import privaza.android.baselib.util.CrashReportTask;

import sc.android.shopclues.R;

public class ExpandableCategoryAdapter extends BaseExpandableListAdapter {

  private ArrayList<Category> groups;
  private Context context;

  public ExpandableCategoryAdapter(Context context, ArrayList<Category> groups) {
    this.context = context;
    this.groups = groups;
  }

  @Override
  public int getGroupCount() {
    // A null list counts as zero groups, so the list just shows empty.
    return groups != null ? groups.size() : 0;
  }

  @Override
  public int getChildrenCount(int i) {
    // Every group reports zero children, so the list view does not ask for child rows. The child
    // methods below return placeholders.
    return 0;
  }

  @Override
  public Object getGroup(int i) {
    return groups.get(i);
  }

  @Override
  public Object getChild(int i, int i1) {
    return 0;
  }

  @Override
  public long getGroupId(int i) {
    // The group id equals its position, so ids stay stable only while the list order is unchanged.
    return i;
  }

  @Override
  public long getChildId(int i, int i1) {
    return 0;
  }

  @Override
  public boolean hasStableIds() {
    return true;
  }

  @Override
  public View getGroupView(int groupPosition, boolean isExpanded,
      View view, ViewGroup parent) {

    View row = view;
    try {
      Category category = (Category) getGroup(groupPosition);
      String title = category.getName();
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      // A new row is inflated on every call, and the recycled view is not reused. If an exception
      // is thrown before this line, the passed-in view is returned.
      row = inflater.inflate(R.layout.list_item, null);

      ImageView imageView = (ImageView) row.findViewById(R.id.imgview_subcategory);
      // For example, a category with subcategory id "-1" shows only its name. Any other id also
      // shows the image. A null id throws and is reported.
      if (category.getSubCategoryId().equalsIgnoreCase("-1")) {
        imageView.setVisibility(View.GONE);
      } else {
        imageView.setVisibility(View.VISIBLE);
      }

      TextView txtview = (TextView) row.findViewById(R.id.txtListItem);
      txtview.setText(title);
    } catch (Exception e) {
      new CrashReportTask(this.context, e,
          this.context.getResources().getString(R.string.app_id),
          this.context.getResources().getString(R.string.api_key),
          getClass().getSimpleName()).execute();
    }
    return row;
  }

  @Override
  public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
    return view;
  }

  @Override
  public boolean isChildSelectable(int i, int i1) {
    return true;
  }
}
