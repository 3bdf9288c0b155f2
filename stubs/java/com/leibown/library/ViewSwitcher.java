/* Stand-in for com.leibown.library.ViewSwitcher (the maker's switcher library, which is not served): only the members this app calls. */
package com.leibown.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A frame showing one page at a time, driven by its {@link SwitcherHelper}. Children written in
 * XML are pages 0, 1, 2... in order; the first of them not marked gone/invisible in XML is shown
 * first (page 0 when all are visible).
 */
public class ViewSwitcher extends FrameLayout {
    private final SwitcherHelper switcherHelper = new SwitcherHelper(this);

    public ViewSwitcher(@NonNull Context context) {
        super(context);
    }

    public ViewSwitcher(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int first = -1;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            switcherHelper.attachExisting(child);
            if (first < 0 && child.getVisibility() == VISIBLE) {
                first = i;
            }
        }
        switcherHelper.setInitial(first < 0 ? 0 : first);
    }

    public SwitcherHelper getSwitcherHelper() {
        return switcherHelper;
    }
}
