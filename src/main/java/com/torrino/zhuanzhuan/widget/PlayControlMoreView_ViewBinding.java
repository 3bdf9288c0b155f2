/*
 * Connects PlayControlMoreView to its layout. The constructor looks up eight views for the view's
 * fields and attaches click handlers to nine views, all routed to the view's single onClick, and
 * unbind releases them. Five of the clicked views are also fields. The two volume buttons and the
 * two brightness buttons are looked up only to receive clicks, and they are kept just so unbind
 * can detach them. A missing view, or one of the wrong type, fails at bind time rather than later
 * in the view's own code.
 */
package com.torrino.zhuanzhuan.widget;

import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torrino.zhuanzhuan.R;

public class PlayControlMoreView_ViewBinding implements Unbinder {
    private PlayControlMoreView target;

    /**
     * Each click target is kept here because unbind needs the view itself to remove its listener,
     * including the four buttons that have no field on the target.
     */
    private View viewItemCollected;
    private View viewIvVoiceLess;
    private View viewIvVoiceAdd;
    private View viewItemSource;
    private View viewItemScreen;
    private View viewItemCache;
    private View viewItemFeedBack;
    private View viewIvLightLess;
    private View viewIvLightAdd;

    @UiThread
    public PlayControlMoreView_ViewBinding(PlayControlMoreView target) {
        // Searches the target view itself, which has already inflated its layout into itself.
        this(target, target);
    }

    @UiThread
    public PlayControlMoreView_ViewBinding(final PlayControlMoreView target, View source) {
        this.target = target;

        View view;
        // The description string names the field and the method, and it appears in the error
        // thrown when the id is missing or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.item_collected, "field 'itemCollected' and method 'onClick'");
        target.itemCollected = Utils.castView(view, R.id.item_collected, "field 'itemCollected'", MineTabItemView.class);
        viewItemCollected = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The two sliders and the scale container get no click binding here; PlayControlMoreView
        // sets their listeners itself in initViews.
        target.voiceProgress = Utils.findRequiredViewAsType(source, R.id.voice_progress, "field 'voiceProgress'", SeekBar.class);
        target.lightProgress = Utils.findRequiredViewAsType(source, R.id.light_progress, "field 'lightProgress'", SeekBar.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayoutCompat.class);
        view = Utils.findRequiredView(source, R.id.item_source, "field 'itemSource' and method 'onClick'");
        target.itemSource = Utils.castView(view, R.id.item_source, "field 'itemSource'", MineTabItemView.class);
        viewItemSource = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_screen, "field 'itemScreen' and method 'onClick'");
        target.itemScreen = Utils.castView(view, R.id.item_screen, "field 'itemScreen'", MineTabItemView.class);
        viewItemScreen = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_cache, "field 'itemCache' and method 'onClick'");
        target.itemCache = Utils.castView(view, R.id.item_cache, "field 'itemCache'", MineTabItemView.class);
        viewItemCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.item_feed_back, "field 'itemFeedBack' and method 'onClick'");
        target.itemFeedBack = Utils.castView(view, R.id.item_feed_back, "field 'itemFeedBack'", MineTabItemView.class);
        viewItemFeedBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These four buttons are bound only for clicks, and each reaches the target's onClick with
        // its own id.
        view = Utils.findRequiredView(source, R.id.iv_voice_less, "method 'onClick'");
        viewIvVoiceLess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice_add, "method 'onClick'");
        viewIvVoiceAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_light_less, "method 'onClick'");
        viewIvLightLess = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_light_add, "method 'onClick'");
        viewIvLightAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayControlMoreView target = this.target;
        // Guards against a second unbind, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears the target's view fields, so code in PlayControlMoreView that touches them after
        // unbinding gets null.
        target.itemCollected = null;
        target.voiceProgress = null;
        target.lightProgress = null;
        target.llContainer = null;
        target.itemSource = null;
        target.itemScreen = null;
        target.itemCache = null;
        target.itemFeedBack = null;

        // Detaches every click handler registered in the constructor, so a click after unbinding
        // no longer reaches the target.
        viewItemCollected.setOnClickListener(null);
        viewItemCollected = null;
        viewItemSource.setOnClickListener(null);
        viewItemSource = null;
        viewItemScreen.setOnClickListener(null);
        viewItemScreen = null;
        viewItemCache.setOnClickListener(null);
        viewItemCache = null;
        viewItemFeedBack.setOnClickListener(null);
        viewItemFeedBack = null;
        viewIvVoiceLess.setOnClickListener(null);
        viewIvVoiceLess = null;
        viewIvVoiceAdd.setOnClickListener(null);
        viewIvVoiceAdd = null;
        viewIvLightLess.setOnClickListener(null);
        viewIvLightLess = null;
        viewIvLightAdd.setOnClickListener(null);
        viewIvLightAdd = null;
    }
}
