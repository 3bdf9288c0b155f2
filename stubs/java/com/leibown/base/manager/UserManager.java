/* Stand-in for com.leibown.base.manager.UserManager (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.manager;

/**
 * Holds the app's {@link IUserProxy}. The Application registers it with {@link #init(IUserProxy)}.
 */
public class UserManager {
    private static volatile IUserProxy proxy;

    private UserManager() {
    }

    /** Registers the proxy and calls its init(), which restores a saved session. */
    public static void init(IUserProxy userProxy) {
        proxy = userProxy;
        if (userProxy != null) {
            userProxy.init();
        }
    }

    public static IUserProxy get() {
        if (proxy == null) {
            throw new IllegalStateException("UserManager.init(IUserProxy) was not called");
        }
        return proxy;
    }
}
