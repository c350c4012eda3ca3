package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A value of a filter (key and display value, selected or not), or a sort order (key is the
 * field to sort by, value the order, label the display name).
 */
public class OptionValue implements Serializable {
    private String key;
    private String value;
    private String label;
    private boolean selected;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
