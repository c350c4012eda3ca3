// Stand-in for the Helpshift SDK's All provider (Helpshift is not served), passed to Core.init.
package com.helpshift;

public class All {

    private static final All instance = new All();

    public static All getInstance() {
        return instance;
    }
}
