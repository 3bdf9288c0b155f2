/* Stand-in for com.leibown.base.manager.BaseUserInfo (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.manager;

/**
 * Marker of the app's user-info type, kept by the {@link IUserProxy}.
 */
public interface BaseUserInfo {
}
