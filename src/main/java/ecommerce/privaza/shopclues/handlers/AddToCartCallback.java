/*
 * Adapts request outcomes to AddToCart by casting each response to String and forwarding it to
 * onSuccess or onFailure; the position is ignored because AddToCart handles one item.
 */
package ecommerce.privaza.shopclues.handlers;

import ecommerce.privaza.shopclues.common.TaskStatusPositionCallback;

class AddToCartCallback implements TaskStatusPositionCallback {
    final AddToCart addToCart;

    AddToCartCallback(AddToCart addToCart) {
        this.addToCart = addToCart;
    }

    @Override
    public void onTaskSuccess(Object response, int position) {
        addToCart.onSuccess((String)response);
    }

    @Override
    public void onTaskFailed(Object response, int position) {
        addToCart.onFailure((String)response);
    }
}
