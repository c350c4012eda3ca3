/*
 * Builds one row per size string held by a SizeFilterFragment. Each row has a label and a
 * checkbox, and the row's FilterViewHolder is kept in its tag so reused rows skip the view
 * lookups. Each checkbox's tag is set to that row's size string, which FilterClickListener reads
 * when the box is clicked.
 */
package sc.android.shopclues.cart;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import sc.android.shopclues.R;

/**
 * ArrayAdapter keeps a reference to fragment.sizes, and getView reads the same list. The two
 * stay in step, but changes to sizes show only after the adapter is notified.
 */
class FilterAdapter extends ArrayAdapter<String> {

    final SizeFilterFragment fragment;

    public FilterAdapter(SizeFilterFragment fragment, Context context) {
        super(context, R.layout.filter_list_row, fragment.sizes);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FilterViewHolder holder = null;

        if (convertView == null) {

            // The inflater comes from the fragment's context, not from the parent's context.
            LayoutInflater layoutInflater = (LayoutInflater) fragment.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = layoutInflater.inflate(R.layout.filter_list_row, null);

            holder = new FilterViewHolder();

            holder.label = (TextView) convertView.findViewById(R.id.textView_filter);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox_filter);

            convertView.setTag(holder);

            // The listener is attached only when the row is first created. Reused rows keep it,
            // and because the checkbox tag is reset below for every position, a click reports the
            // current item.
            holder.checkBox.setOnClickListener(new FilterClickListener(this));

        } else {
            holder = (FilterViewHolder) convertView.getTag();
        }

        String item = fragment.sizes.get(position);

        holder.label.setText(item);
        holder.checkBox.setTag(item);

        return convertView;
    }

}
