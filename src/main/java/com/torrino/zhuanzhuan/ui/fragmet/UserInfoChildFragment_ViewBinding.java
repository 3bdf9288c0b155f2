/*
 * Binds the fragment's rvList field to the rv_list view of its layout and fails if that view is
 * missing; unbind clears the field again.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class UserInfoChildFragment_ViewBinding implements Unbinder {

    private UserInfoChildFragment target;

    public UserInfoChildFragment_ViewBinding(UserInfoChildFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        UserInfoChildFragment target = this.target;
        // Calling unbind twice throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.rvList = null;
    }
}
