package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One buyable combination of a product's options. id is the combination hash that cart lines
 * and lookups refer to; price is the selling price, listPrice the price before discount and
 * discountPercent how far price is below listPrice.
 */
public class ProductVariant implements Serializable {
    private String id;
    private String productId;
    private float price;
    private float listPrice;
    private float discountPercent;
    private float shippingCharge;
    private boolean shippable;
    private boolean tracked;
    private int quantity;
    private boolean available = true;
    private boolean addedToCart;
    private ArrayList<ProductOption> selectedOptions;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getListPrice() {
        return listPrice;
    }

    public void setListPrice(float listPrice) {
        this.listPrice = listPrice;
    }

    public float getDiscountPercent() {
        return discountPercent;
    }

    public void setDiscountPercent(float discountPercent) {
        this.discountPercent = discountPercent;
    }

    public float getShippingCharge() {
        return shippingCharge;
    }

    public void setShippingCharge(float shippingCharge) {
        this.shippingCharge = shippingCharge;
    }

    public boolean isShippable() {
        return shippable;
    }

    public void setShippable(boolean shippable) {
        this.shippable = shippable;
    }

    /**
     * Whether stock is counted for this variant, so that quantity limits what can be bought.
     */
    public boolean isTracked() {
        return tracked;
    }

    public void setTracked(boolean tracked) {
        this.tracked = tracked;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    /**
     * Whether the variant is offered for sale at all; its stock is read from quantity.
     */
    public boolean isAvailable() {
        return available;
    }

    public boolean isAddedToCart() {
        return addedToCart;
    }

    public void setAddedToCart(boolean addedToCart) {
        this.addedToCart = addedToCart;
    }

    public ArrayList<ProductOption> getSelectedOptions() {
        return selectedOptions;
    }

    public void setSelectedOptions(ArrayList<ProductOption> selectedOptions) {
        this.selectedOptions = selectedOptions;
    }
}
