/* Stand-in for com.leibown.base.manager.ActivityStackManager (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.manager;

import com.leibown.base.BaseActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The live BaseActivity instances in creation order; BaseActivity adds itself in onCreate and
 * removes itself in onDestroy.
 */
public class ActivityStackManager {
    private static final ActivityStackManager INSTANCE = new ActivityStackManager();
    private final List<WeakReference<BaseActivity>> activities = new ArrayList<>();

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(BaseActivity activity) {
        prune();
        activities.add(new WeakReference<>(activity));
    }

    public synchronized void removeActivity(BaseActivity activity) {
        Iterator<WeakReference<BaseActivity>> it = activities.iterator();
        while (it.hasNext()) {
            BaseActivity a = it.next().get();
            if (a == null || a == activity) {
                it.remove();
            }
        }
    }

    private void prune() {
        Iterator<WeakReference<BaseActivity>> it = activities.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
    }

    /** The most recently created live activity, or null when there is none. */
    public synchronized BaseActivity getTopActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity a = activities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            BaseActivity a = activities.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }

    /** A copy holding only live activities. */
    public synchronized List<WeakReference<BaseActivity>> getAllActivity() {
        prune();
        return new ArrayList<>(activities);
    }

    public synchronized void finishAll() {
        for (WeakReference<BaseActivity> ref : new ArrayList<>(activities)) {
            BaseActivity a = ref.get();
            if (a != null) {
                a.finish();
            }
        }
    }
}
