// Stand-in for the Helpshift SDK's Core (Helpshift is not served): init and install accept the
// support configuration and do nothing more; com.helpshift.support.Support answers the user.
package com.helpshift;

import android.app.Application;

import java.util.Map;

public class Core {

    public static void init(All provider) {
    }

    public static void install(Application application, String apiKey, String domainName, String appId, Map config) {
    }
}
