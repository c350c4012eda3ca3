/*
 * Posted with a delay by ClientAuthorizer.registerCallback; running it sends the token request.
 */
package ecommerce.privaza.shopclues.handlers;

class ClientAuthorizerRetry implements Runnable{
    final ClientAuthorizer authorizer;

    ClientAuthorizerRetry(ClientAuthorizer authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public void run() {
        authorizer.requestAccessToken();
    }
}
