/* Stand-in for com.leibown.library.SwitcherHelper (the maker's switcher library, which is not served): only the members this app calls. */
package com.leibown.library;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a switcher, one shown at a time. The first page is shown when it is added. A fragment
 * is added at once (commitNow) into a frame of its own, so its view exists while it is hidden.
 */
public class SwitcherHelper {
    private final ViewGroup parent;
    private final List<ChildView> children = new ArrayList<>();
    private int currentIndex = -1;
    private OnChangedListener listener;

    public SwitcherHelper(ViewGroup parent) {
        this.parent = parent;
    }

    /** Registers a view already inside the switcher (XML children). */
    void attachExisting(View view) {
        children.add(new ChildView(view, null));
    }

    /** Shows page index without telling the listener (initial state). */
    void setInitial(int index) {
        currentIndex = index;
        for (int i = 0; i < children.size(); i++) {
            children.get(i).getView().setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }

    public void addView(View view) {
        parent.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        add(new ChildView(view, null));
    }

    public void addView(Fragment fragment, FragmentManager fragmentManager) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        frame.setId(View.generateViewId());
        parent.addView(frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A fragment restored from saved state under the same tag points at a frame id of the
        // previous instance: replace it by the new one.
        String tag = "base_switcher_" + parent.getId() + "_" + children.size();
        Fragment old = fragmentManager.findFragmentByTag(tag);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (old != null && old != fragment) {
            transaction.remove(old);
        }
        transaction.add(frame.getId(), fragment, tag).commitNowAllowingStateLoss();
        add(new ChildView(frame, fragment));
    }

    private void add(ChildView child) {
        children.add(child);
        int index = children.size() - 1;
        if (listener != null) {
            listener.onAdd(index, child);
        }
        if (currentIndex < 0) {
            currentIndex = index;
            child.getView().setVisibility(View.VISIBLE);
            if (listener != null) {
                listener.onShow(index, child);
            }
        } else {
            child.getView().setVisibility(View.GONE);
        }
    }

    /** Shows page index and hides the others. */
    public void showAt(int index) {
        if (index < 0 || index >= children.size()) {
            return;
        }
        int old = currentIndex;
        currentIndex = index;
        for (int i = 0; i < children.size(); i++) {
            children.get(i).getView().setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        if (listener != null) {
            if (old >= 0 && old != index && old < children.size()) {
                listener.onHide(old, children.get(old));
            }
            listener.onShow(index, children.get(index));
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public int getChildCount() {
        return children.size();
    }

    public ChildView getChildAt(int index) {
        return children.get(index);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }
}
