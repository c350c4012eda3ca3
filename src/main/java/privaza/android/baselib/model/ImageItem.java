package privaza.android.baselib.model;

import java.io.Serializable;

/**
 * A home or category banner: its image, its type (category, sub-category, product or web view)
 * and what it opens (an id, a category or a url).
 */
public class ImageItem implements Serializable {
    private String id;
    private String title;
    private String type;
    private String url;
    private ProductImage image;
    private Category category;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public ProductImage getImage() {
        return image;
    }

    public Category getCategory() {
        return category;
    }
}
