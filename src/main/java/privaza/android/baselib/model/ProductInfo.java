package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A product as parsed from the catalogue. json keeps the full record it was parsed from; a
 * product built from a banner carries only an id and a title until it is loaded.
 */
public class ProductInfo implements Serializable {
    private String id;
    private String productCode;
    private String title;
    private String description;
    private String url;
    private String json;
    private String soldBy;
    private String sizeChart;
    private boolean sectionLabel;
    // Empty until loaded, for a product built from a banner.
    private ArrayList<ProductImage> images = new ArrayList<>();
    private ArrayList<ProductOption> options;
    private ArrayList<ProductVariant> variants = new ArrayList<>();
    private ArrayList<String> availabilityMessages;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }

    public String getSoldBy() {
        return soldBy;
    }

    /**
     * The size chart's info JSON, {"content_type":"html","data":[{"url":..}]}, or null.
     */
    public String getSizeChart() {
        return sizeChart;
    }

    public void setSizeChart(String sizeChart) {
        this.sizeChart = sizeChart;
    }

    /**
     * A section label is a title row in a product list, not a product.
     */
    public boolean isSectionLabel() {
        return sectionLabel;
    }

    public void setSectionLabel(boolean sectionLabel) {
        this.sectionLabel = sectionLabel;
    }

    public ArrayList<ProductImage> getImages() {
        return images;
    }

    public void setImages(ArrayList<ProductImage> images) {
        this.images = images;
    }

    public ArrayList<ProductOption> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<ProductOption> options) {
        this.options = options;
    }

    public ArrayList<ProductVariant> getVariants() {
        return variants;
    }

    public void setVariants(ArrayList<ProductVariant> variants) {
        this.variants = variants;
    }

    public ArrayList<String> getAvailabilityMessages() {
        return availabilityMessages;
    }

    public void setAvailabilityMessages(ArrayList<String> availabilityMessages) {
        this.availabilityMessages = availabilityMessages;
    }

    /**
     * True when the full record has been parsed into this product.
     */
    public boolean isComplete() {
        return json != null;
    }

    /**
     * True when the product has variants and each of them tracks its stock and has none left.
     */
    public boolean isOutOfStock() {
        if (variants == null || variants.isEmpty()) {
            return false;
        }
        for (ProductVariant variant : variants) {
            if (!variant.isTracked() || variant.getQuantity() > 0) {
                return false;
            }
        }
        return true;
    }
}
