/*
 * Holds either a product option with its list of values or one chosen value inside a variant, and
 * a single plain bean serves both cases. Which fields are filled depends on the use. The values
 * list, position and type apply to the option form, while name and title carry the key and the
 * chosen value.
 */
package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product option such as "Size" with its values, or, in a variant's selected options, one
 * chosen value: then name is the option key and title the chosen value.
 */
public class ProductOption implements Serializable {
    private String id;
    /**
     * productId and label have setters only in this class.
     */
    private String productId;
    private String code;
    private String label;
    private String name;
    private String title;
    private String type;
    /**
     * Defaults to 0 until set, so unset options share the first position.
     */
    private int position;
    /**
     * Null until setValues, including for a variant's chosen-value entries.
     */
    private ArrayList<String> values;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<String> getValues() {
        return values;
    }

    public void setValues(ArrayList<String> values) {
        this.values = values;
    }
}
