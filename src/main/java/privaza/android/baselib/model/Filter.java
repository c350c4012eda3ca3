package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One filter of a product list (e.g. brand) with its values. inputType is "radio" for a
 * single-choice filter; selectedCount counts the selected values and selectedPosition is the
 * selected value of a single-choice filter, -1 for none.
 */
public class Filter implements Serializable, Cloneable {
    private String id;
    private String inputType;
    private String name;
    private ArrayList<OptionValue> values;
    private int selectedCount;
    public int selectedPosition = -1;

    public void setId(String id) {
        this.id = id;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<OptionValue> getValues() {
        return values;
    }

    public void setValues(ArrayList<OptionValue> values) {
        this.values = values;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * A shallow copy: the counts are copied, the values list is shared.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
