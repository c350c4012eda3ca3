/*
 * Holds one field of a form sent by the server: its id, label, input type, current value, bounds
 * and whether it is required. Values are kept as strings.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * One field of a server-defined form. dependentOn is the index of the field this one must
 * repeat (e.g. a password confirmation).
 */
public class FormField implements Serializable {
    private String id;
    private String label;
    private String inputType;
    /**
     * Holds the user's input for the field, null until set.
     */
    private String value;
    /**
     * min and max stay strings with setters only, so any numeric meaning is left to the code that
     * reads them.
     */
    private String min;
    private String max;
    /**
     * Defaults to false, so a field is optional unless set.
     */
    private boolean required;
    /**
     * Defaults to 0, which cannot be told apart from depending on the field at index 0.
     */
    private int dependentOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getInputType() {
        return inputType;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public int getDependentOn() {
        return dependentOn;
    }

    public void setDependentOn(int dependentOn) {
        this.dependentOn = dependentOn;
    }
}
