package privaza.android.baselib.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One cart line: a product, the id of the chosen variant and a quantity. cartId is the
 * server's key for the line, when the cart came from the server.
 */
public class CartItem implements Serializable {
    private String cartId;
    private ProductInfo product;
    private String variantId;
    private int quantity;

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public ProductInfo getProduct() {
        return product;
    }

    public void setProduct(ProductInfo product) {
        this.product = product;
    }

    public String getVariantId() {
        return variantId;
    }

    public void setVariantId(String variantId) {
        this.variantId = variantId;
    }

    /**
     * Position of the chosen variant in the product's variant list, or -1 when no variant has
     * variantId.
     */
    public int getVariantIndex() {
        ArrayList<ProductVariant> variants = product.getVariants();
        for (int i = 0; i < variants.size(); i++) {
            if (variants.get(i).getId().equals(variantId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Chooses the product's variant at index; the product must be set first.
     */
    public void setVariantIndex(int index) {
        this.variantId = product.getVariants().get(index).getId();
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
