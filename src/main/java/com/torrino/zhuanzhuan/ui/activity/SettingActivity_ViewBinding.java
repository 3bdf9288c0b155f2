/*
 * Binds the settings screen to its layout. Five HorizontalItemView rows are looked up by id and
 * assigned to the activity's fields. Eight views get debouncing click listeners that all call the
 * activity's onClick, which dispatches on the view id. The clear-cache row is both a field and a
 * click target. unbind clears the fields, removes every listener and drops the target; a second
 * call throws.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.widget.HorizontalItemView;

public class SettingActivity_ViewBinding implements Unbinder {
    private SettingActivity target;
    /**
     * These hold the views that received click listeners, so that unbind can remove exactly those
     * listeners later.
     */
    private View view7f080172;
    private View view7f080173;
    private View view7f080177;
    private View view7f08017e;
    private View view7f080188;
    private View view7f08018a;
    private View view7f08016d;
    private View view7f080858;

    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;
        // The four switch rows are bound as fields only; their toggle listeners are attached by
        // the activity itself, not here.
        target.itemAutoNext = Utils.findRequiredViewAsType(source, R.id.item_auto_next, "field 'itemAutoNext'", HorizontalItemView.class);
        target.itemCollectAndZhui = Utils.findRequiredViewAsType(source, R.id.item_collect_and_zhui, "field 'itemCollectAndZhui'", HorizontalItemView.class);
        target.itemNoWifiAutoPlay = Utils.findRequiredViewAsType(source, R.id.item_no_wifi_auto_play, "field 'itemNoWifiAutoPlay'", HorizontalItemView.class);
        target.itemNoWifiDownload = Utils.findRequiredViewAsType(source, R.id.item_no_wifi_download, "field 'itemNoWifiDownload'", HorizontalItemView.class);
        // One lookup serves both uses. findRequiredView fails if the id is missing, castView then
        // checks the type for the field, and the same view receives the click listener.
        View view = Utils.findRequiredView(source, R.id.item_clear_cache, "field 'itemClearCache' and method 'onClick'");
        target.itemClearCache = Utils.castView(view, R.id.item_clear_cache, "field 'itemClearCache'", HorizontalItemView.class);
        this.view7f080173 = view;
        // DebouncingOnClickListener ignores a click that comes before clicks are re-enabled after
        // the previous one. This filters near-simultaneous taps, so such taps on the update row,
        // for instance, start one request rather than two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.item_user_info, "method 'onClick'");
        this.view7f08018a = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.item_edit_phone, "method 'onClick'");
        this.view7f080177 = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.item_change_theme, "method 'onClick'");
        this.view7f080172 = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view5 = Utils.findRequiredView(source, R.id.tv_login_out, "method 'onClick'");
        this.view7f080858 = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view6 = Utils.findRequiredView(source, R.id.item_msg, "method 'onClick'");
        this.view7f08017e = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view7 = Utils.findRequiredView(source, R.id.item_about_us, "method 'onClick'");
        this.view7f08016d = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view8 = Utils.findRequiredView(source, R.id.item_update, "method 'onClick'");
        this.view7f080188 = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A null target means unbind has already run; throwing here makes a double unbind visible.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemAutoNext = null;
        target.itemCollectAndZhui = null;
        target.itemNoWifiAutoPlay = null;
        target.itemNoWifiDownload = null;
        target.itemClearCache = null;
        // Each listener is removed before its view reference is dropped, so the views no longer
        // hold the activity through the anonymous listeners.
        this.view7f080173.setOnClickListener(null);
        this.view7f080173 = null;
        this.view7f08018a.setOnClickListener(null);
        this.view7f08018a = null;
        this.view7f080177.setOnClickListener(null);
        this.view7f080177 = null;
        this.view7f080172.setOnClickListener(null);
        this.view7f080172 = null;
        this.view7f080858.setOnClickListener(null);
        this.view7f080858 = null;
        this.view7f08017e.setOnClickListener(null);
        this.view7f08017e = null;
        this.view7f08016d.setOnClickListener(null);
        this.view7f08016d = null;
        this.view7f080188.setOnClickListener(null);
        this.view7f080188 = null;
    }
}
