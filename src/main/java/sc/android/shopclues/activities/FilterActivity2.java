/*
 * Shows a two-pane filter editor: one list of filter categories and one list of the option values
 * for the current category, both built from a serialized Filter list passed in the launch intent.
 * Taps on value rows go through toggleValue, which flips the OptionValue's selected flag and keeps
 * that category's selectedCount in step through updateCount. For radio-type categories,
 * toggleValue also uses the category's selectedPosition to allow at most one chosen row. The
 * shared selectedIndex field tells updateCount which category to count against, and
 * clearAllSelections resets all of this state. Exceptions are sent to CrashReportTask instead of
 * being thrown further.
 */
package sc.android.shopclues.activities;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import privaza.android.baselib.model.Filter;
import privaza.android.baselib.model.OptionValue;
import privaza.android.baselib.util.CrashReportTask;
import sc.android.shopclues.R;

public class FilterActivity2 extends BaseActivity {

    ListView categoryListView, valuesListView;

    private TextView clearAllTv, applyTv,emptyTextView;

    private RelativeLayout bottomLayout;

    private LinearLayout topLayout;

    /**
     * Filter objects received from the intent; selections change them in place, so this list holds
     * the live state the adapters show.
     */
    ArrayList<Filter> items;

    /**
     * Per-filter clones taken at load time; nothing here changes them, so they keep the selection
     * state the screen was opened with.
     */
    private ArrayList<Filter> itemsCopy;

    FilterCategoryAdapter categoryAdapter;

    FilterValuesAdapter valuesAdapter;

    private ProgressDialog progressDialog = null;


    /**
     * used to communicate with service
     */
    private Messenger messenger;

    /**
     * Index into items of the category whose count updateCount changes; it starts at 0, matching
     * the first category that valuesAdapter is given in onCreate.
     */
    int selectedIndex = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter2);


        categoryListView = (ListView) findViewById(R.id.filter2_category_lv);
        valuesListView = (ListView) findViewById(R.id.filter2_category_values_lv);
        clearAllTv = (TextView) findViewById(R.id.filter2_clear_all_tv);
        clearAllTv.setOnClickListener(clearAllListener);
        applyTv = (TextView) findViewById(R.id.filter2_apply_tv);
        emptyTextView=(TextView)findViewById(R.id.ui_empty_textView);
        bottomLayout=(RelativeLayout)findViewById(R.id.activity_filter2_listView_layout_bottom);
        topLayout=(LinearLayout)findViewById(R.id.activity_filter2_top_view);
        applyTv.setOnClickListener(applyListener);


        messenger = new Messenger(new FilterHandler(this));
        // Must run before the adapters are built, because items is read right after this call.
        loadItems(getIntent());

        categoryAdapter = new FilterCategoryAdapter(this);
        categoryListView.setAdapter(categoryAdapter);

        // If items is null or empty, get(0) throws, a crash report is sent and valuesAdapter stays
        // unset.
        try{
            Filter filter = items.get(0);
            valuesAdapter = new FilterValuesAdapter(this,filter);
            valuesListView.setAdapter(valuesAdapter);

        }catch(Exception ex){
            new CrashReportTask(this,
                    ex,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }


        categoryListView.setOnItemClickListener(new FilterCategoryItemClickListener(this));
        valuesListView.setOnItemClickListener(new FilterValueRefreshClickListener(this));
    }


    /**
     * Field initializers run during construction, before onCreate, so these listeners are already
     * non-null when onCreate registers them.
     */
    View.OnClickListener clearAllListener = new FilterResetClickListener(this) ;

    View.OnClickListener applyListener = new FilterDoneClickListener(this) ;

    @Override
    protected void onServiceConnected(ComponentName className, IBinder service) {

    }

    /**
     * Sets every count to 0 and every selectedPosition to -1, which toggleValue reads as no radio
     * row chosen. It then unflags every value and notifies both adapters so the visible rows
     * redraw; itemsCopy is left untouched.
     */
    final void clearAllSelections () {
        try{
            // clear every selection and count
            if (items!=null) {
                for (int i = 0; i < items.size(); i++) {
                    Filter filter = items.get(i);
                    filter.setSelectedCount(0);
                    filter.selectedPosition= -1;
                    if (filter.getValues()!=null) {
                        for (int j = 0; j < filter.getValues().size(); j++) {
                            filter.getValues().get(j).setSelected(false);
                        }
                    }
                }
            }
            categoryAdapter.notifyDataSetChanged();
            valuesAdapter.notifyDataSetChanged();
        }catch(Exception ex){
            new CrashReportTask(this,
                    ex,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        themeHelper.sendScreenViewed(getString(R.string.filter_screen));

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_activity2, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter_tabs) {
            // Opens FilterActivity on top of this screen without finishing it.
            startActivity(new Intent(this, FilterActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Because itemsCopy is never cleared, this still returns true after clearAllSelections if any
     * category had a nonzero count when the screen was opened.
     */
    final boolean hasAnySelection() {
        if (hasSelected(items)) {
            return true;
        } else return hasSelected(itemsCopy);
    }

    /**
     * A null list counts as having no selection.
     */
    private boolean hasSelected(ArrayList<Filter> lst) {
        if (lst != null) {
            for (Filter e : lst) {
                if (e.getSelectedCount() != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Does nothing unless the intent carries the list extra, in which case items stays null. When
     * the extra is present, each Filter is cloned into itemsCopy, then the empty message is shown
     * and both layouts are hidden when the list is empty, or the reverse otherwise.
     */
    private void loadItems(Intent intent) {
        try {
            if (intent != null) {
                if (intent.hasExtra(getString(R.string.list))) {

                    if(items!=null && items.isEmpty()){
                        emptyTextView.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);
                    }else{
                        emptyTextView.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.VISIBLE);
                    }
                    // Unchecked cast of the serialized extra; any other stored type fails here and
                    // is reported by the catch.
                    items = (ArrayList<Filter>) intent.getSerializableExtra(getString(R.string.list));
                    itemsCopy=new ArrayList<>();
                    for(Filter filter:items){
                        itemsCopy.add((Filter)filter.clone());
                    }


                    if(items!=null && items.isEmpty()){
                        emptyTextView.setVisibility(View.VISIBLE);
                        bottomLayout.setVisibility(View.GONE);
                        topLayout.setVisibility(View.GONE);
                    }else{
                        emptyTextView.setVisibility(View.GONE);
                        bottomLayout.setVisibility(View.VISIBLE);
                        topLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception ex) {
            new CrashReportTask(this,
                    ex,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Set in onStart rather than onCreate, so the listener is installed again every time the
        // activity becomes visible.
        toolbar.setNavigationOnClickListener(new FilterBackClickListener(this));
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Returns RESULT_OK with an empty Intent; the caller gets no filter data back through this
     * result.
     */
    final void finishWithResult() {
        try{
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }catch(Exception ex) {
            new CrashReportTask(this,
                    ex,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }


    // function to handle values when a value from adapter is clicked
    void toggleValue(int position, Filter filter, CheckBox cb, RadioButton rb) {
        try{
            // Radio categories keep at most one value chosen. Example: with selectedPosition 2, a
            // tap on row 5 selects value 5 (count +1), then flips value 2 to unselected (count −1)
            // and stores 5. Tapping row 5 again takes the else branch, which deselects it (count
            // −1) and stores -1.
            if
                    (filter.getInputType().equalsIgnoreCase(getString(R.string.id_radio))) {

                if (filter.selectedPosition != position) {
                    //unselect previous slected Item
                    OptionValue filterValue = filter.getValues().get(position);
                    filterValue.setSelected(!filterValue.isSelected());
                    updateCount(selectedIndex, filterValue.isSelected());
                    cb.setChecked(filterValue.isSelected());
                    rb.setChecked(filterValue.isSelected());
                    // With -1 there is no previous choice to undo.
                    if (filter.selectedPosition != -1) {

                        try {
                            filterValue = filter.getValues().get(filter.selectedPosition);
                            filterValue.setSelected(!filterValue.isSelected() ? true : false);
                            updateCount(selectedIndex,
                                    filterValue.isSelected());

                            // The row is looked up among the visible children; when it is off
                            // screen, v is null and the row is drawn from the value when shown.
                            View v = valuesListView.getChildAt(filter.selectedPosition - valuesListView.getFirstVisiblePosition());
                            if (v != null) {
                                CheckBox cb1 = (CheckBox) v.findViewById(R.id.filter2_category_values_item_select_cb);
                                RadioButton rb1 = (RadioButton) v.findViewById(R.id.filter2_category_values_item_select_rb);
                                cb1.setChecked(filterValue.isSelected());
                                rb1.setChecked(filterValue.isSelected());
                            }
                        } catch (Exception ex) {
                            new CrashReportTask(this,
                                    ex,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
                        }
                    }

                    // Remembered so that the next tap on a different row can undo this one.
                    filter.selectedPosition = position;

                } else {

                    //select item and notify update
                    //select or unselect
                    OptionValue filterValue = filter.getValues().get(position);
                    filterValue.setSelected(!filterValue.isSelected() ? true : false);
                    updateCount(selectedIndex, filterValue.isSelected());
                    cb.setChecked(filterValue.isSelected());
                    rb.setChecked(filterValue.isSelected());
                    // A second tap on the chosen row leaves the category with no chosen value.
                    filter.selectedPosition = -1;
                }

            } else {

                // Non-radio categories allow many selections, so each tap simply flips one value
                // and only the checkbox is updated.
                OptionValue filterValue = filter.getValues().get(position);
                filterValue.setSelected(!filterValue.isSelected());
                updateCount(selectedIndex, filterValue.isSelected());
                cb.setChecked(filterValue.isSelected());
            }
        }catch(Exception ex){
            new CrashReportTask(this,
                    ex,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }

    }

    //updates count in Category title
    private void updateCount(int position, boolean increment) {
        try {
            Filter filter = items.get(position);
            if (increment) {
                filter.setSelectedCount(filter.getSelectedCount() + 1);
            } else if (filter.getSelectedCount() > 0) {
                filter.setSelectedCount(filter.getSelectedCount() - 1);
            }
            categoryAdapter.refreshItem(position);
        } catch (Exception ex) {
            new CrashReportTask(this,
                    ex,getResources().getString(R.string.app_id),getResources().getString(R.string.api_key),getClass().getSimpleName()).execute();
        }
    }
}
