/*
 * Deferred token refresh: when its Handler runs it, it calls TokenManager.refreshToken.
 */
package ecommerce.privaza.shopclues.handlers;

class RefreshRunnable implements Runnable {
    final TokenManager owner;

    RefreshRunnable(TokenManager owner) {
        this.owner = owner;
    }

    public void run() {
        owner.refreshToken();
    }
}
