/*
 * Looks up the checkbox and protocol text views by id inside a ProtocolView and writes them into
 * its fields; unbind clears them again.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class ProtocolView_ViewBinding implements Unbinder {
    private ProtocolView target;

    public ProtocolView_ViewBinding(ProtocolView target) {
        this(target, target);
    }

    /**
     * The find calls fail if a view with that id and type is missing from source.
     */
    public ProtocolView_ViewBinding(ProtocolView target, View source) {
        this.target = target;

        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    }

    @Override
    public void unbind() {
        ProtocolView target = this.target;
        // A second unbind throws, because the first set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkbox = null;
        target.tvProtocol = null;
    }
}
