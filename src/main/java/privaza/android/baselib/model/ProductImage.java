/*
 * Wraps one image URL, null until set.
 */
package privaza.android.baselib.model;

import java.io.Serializable;

public class ProductImage implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
