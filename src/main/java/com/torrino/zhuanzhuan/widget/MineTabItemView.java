/*
 * Builds a tab item of an icon and a label from XML attributes and keeps both children in step
 * with the item's state. The constructor reads the icon, text, color state list and padding into
 * fields, and init then inflates the layout, binds the two children and applies those fields, so
 * the reads must happen first. The setters update the field and the child together. setSelected
 * passes the selection on to both children, so selector drawables and color lists switch with the
 * tab.
 */
package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torrino.zhuanzhuan.R;

import skin.support.widget.SkinCompatLinearLayout;

public class MineTabItemView extends SkinCompatLinearLayout {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_text)
    TextView tvText;

    private int src;
    private ColorStateList textColor;
    private String text;
    private float drawablePadding;

    public MineTabItemView(Context context) {
        this(context, null);
    }

    public MineTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MineTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes missing from the XML fall back to defaults: the icon to selector_tab_home,
        // the text to null and the padding to 0. textColor becomes null, which keeps the layout's
        // own text color.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MineTabItemView);
        if (typedArray != null) {
            src = typedArray.getResourceId(R.styleable.MineTabItemView_android_src, R.drawable.selector_tab_home);
            textColor = typedArray.getColorStateList(R.styleable.MineTabItemView_mtiTextColor);
            text = typedArray.getString(R.styleable.MineTabItemView_android_text);
            drawablePadding = typedArray.getDimension(R.styleable.MineTabItemView_android_drawablePadding, 0);
            typedArray.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        // Inflating into this with attach set to true makes the layout's children part of this
        // view, so the ids that ButterKnife.bind searches for exist only after this call.
        LayoutInflater.from(context).inflate(R.layout.layout_mine_tab, this, true);
        ButterKnife.bind(this);
        ivIcon.setImageResource(src);
        tvText.setText(text);
        if (textColor != null) {
            tvText.setTextColor(textColor);
        }
        // A nonzero padding replaces the label's layout params with wrap-content ones whose top
        // margin is the padding truncated to whole pixels, so 6.5 px becomes 6.
        if (drawablePadding != 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int) drawablePadding;
            tvText.setLayoutParams(layoutParams);
        }
    }

    public void setText(String text) {
        this.text = text;
        tvText.setText(text);
    }

    public void setSrc(int src) {
        this.src = src;
        ivIcon.setImageResource(src);
    }

    /**
     * color is a color resource id, not a color value. It is resolved to a ColorStateList so that
     * the selected and unselected states can differ.
     */
    public void setColor(int color) {
        textColor = ContextCompat.getColorStateList(getContext(), color);
        tvText.setTextColor(textColor);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ivIcon.setSelected(selected);
        tvText.setSelected(selected);
    }
}
