/*
 * Holds a location's id, code and display name.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A country, state or city offered in the address form.
 */
public class LocationItem implements Serializable {
    private String id;
    private String code;
    private String name;

    /**
     * The id can be set but has no getter here.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
