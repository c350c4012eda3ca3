/*
 * Posted 2000 ms after the first registration by UserAuthorizer.registerCallback; running it sends
 * the login request.
 */
package ecommerce.privaza.shopclues.handlers;

class UserAuthorizerRetry implements Runnable{
    final UserAuthorizer authorizer;

    UserAuthorizerRetry(UserAuthorizer authorizer) {
        this.authorizer = authorizer;
    }

    @Override
    public void run() {
        authorizer.requestLoginToken();
    }
}
