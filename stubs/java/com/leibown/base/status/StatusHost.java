/* Part of the stand-in for the maker's base library (com.leibown.base, not served): the common face of BaseActivity and BaseFragment that HttpObserver's host mode drives. */
package com.leibown.base.status;

/**
 * A screen whose content sits in a {@link SwipeStatusViewContainer}.
 */
public interface StatusHost {
    /** May be null while the screen has no view yet. */
    SwipeStatusViewContainer getStatusViewContainer();
}
