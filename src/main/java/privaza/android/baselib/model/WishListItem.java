package privaza.android.baselib.model;

/**
 * A product saved to the wish list.
 */
public class WishListItem {
    private ProductInfo product;

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }
}
