/*
 * Builds a consent row: it inflates a layout holding a checkbox and a text line, binds both by id,
 * then fills the text with styled spans. Tapping the lead phrase flips the checkbox, and tapping
 * either pink title opens a rich-text screen whose content comes from the SystemConfigEntity
 * passed to setEntity. Callers read consent through getCheckBox. Until setEntity is called, taps
 * on the titles do nothing.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.leibown.base.utils.SpanUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.utils.SkinUtils;

public class ProtocolView extends RelativeLayout {

    /**
     * Assigned by ProtocolView_ViewBinding during ButterKnife.bind, so these fields cannot be
     * private.
     */
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;

    /**
     * Null until setEntity runs; the click handlers read it at tap time, so a later setEntity
     * works without rebuilding the text.
     */
    private SystemConfigEntity systemConfigEntity;

    public ProtocolView(Context context) {
        this(context, null);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so inflation and binding happen once per instance.
     */
    public ProtocolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true puts the layout's children directly under this view; bind must come
        // after, since it looks views up by id among them.
        LayoutInflater.from(context).inflate(R.layout.layout_protocol, this, true);
        ButterKnife.bind(this);

        // Must follow bind because it writes into tvProtocol.
        initProtocolText();
    }

    private void initProtocolText() {
        // The skin flag is read once at construction, so a later skin change does not recolour an
        // existing view.
        int textNormalColor = Color.parseColor(SkinUtils.isDefaultSkin ? "#7D7D7D" : "#FFFFFF");
        int textPinkColor = Color.parseColor("#FF7AAC");

        SpanUtils spanUtils = new SpanUtils();
        spanUtils.append("我已阅读并同意").setForegroundColor(textNormalColor)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        checkbox.setChecked(!checkbox.isChecked());
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Removes the underline ClickableSpan would otherwise draw.
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                });

        spanUtils.append("《用户服务协议》").setForegroundColor(textPinkColor)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Log.e("appdebug", "用户服务协议");
                        // A tap before setEntity is silently ignored.
                        if (systemConfigEntity != null) {
                            ActivityJumpManager.startRichTextActivity(getContext(), systemConfigEntity.getUser_agreement(), "用户服务协议");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                });
        spanUtils.append("和").setForegroundColor(textNormalColor);
        spanUtils.append("《隐私政策》").setForegroundColor(textPinkColor)
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Log.e("appdebug", "隐私政策");
                        if (systemConfigEntity != null) {
                            ActivityJumpManager.startRichTextActivity(getContext(), systemConfigEntity.getPrivacy_policy(), "隐私政策");
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(ds.linkColor);
                        ds.setUnderlineText(false);
                    }
                });

        tvProtocol.setText(spanUtils.create());
        // Without LinkMovementMethod the TextView does not pass touches to ClickableSpans, so no
        // onClick here would ever run.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CheckBox getCheckBox() {
        return checkbox;
    }

    /**
     * Only stores the reference; the displayed text is not rebuilt.
     */
    public void setEntity(SystemConfigEntity entity) {
        systemConfigEntity = entity;
    }
}
