/* Stand-in for a missing internal of the com.elvovia.ad ad SDK (not served anywhere): the SDK singleton. Plain: shows no ad. */
package com.elvovia.ad;

public final class Sdk {
    private static Sdk instance;

    public final MovieAdParams sdkContext = new MovieAdParams();

    public static synchronized Sdk get() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }
}
