package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;
import com.torrino.zhuanzhuan.R;

/**
 * A settings row (layout_horizontal_item): title from android:text, hint from android:hint, and
 * at the end either an arrow or a switch. The arrow shows until getSwitchButton() is asked for,
 * which turns the row into a switch row.
 */
public class HorizontalItemView extends LinearLayout {
    /** Framework attributes read from XML, in ascending id order as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.hint};

    private TextView tvTitle;
    private TextView tvHint;
    private SwitchButton switchButton;
    private ImageView ivArrow;

    public HorizontalItemView(Context context) {
        this(context, null);
    }

    public HorizontalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_horizontal_item, this, true);
        tvTitle = findViewById(R.id.tv_hiv_title);
        tvHint = findViewById(R.id.tv_hiv_hint);
        switchButton = findViewById(R.id.sb_hiv_switch);
        ivArrow = findViewById(R.id.iv_hiv_arrow);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS);
        tvTitle.setText(typedArray.getText(0));
        tvHint.setText(typedArray.getText(1));
        typedArray.recycle();
    }

    public void setHintText(String hint) {
        tvHint.setText(hint);
    }

    /**
     * The row's switch; asking for it shows it in place of the arrow.
     */
    public SwitchButton getSwitchButton() {
        if (switchButton.getVisibility() != View.VISIBLE) {
            switchButton.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.GONE);
        }
        return switchButton;
    }
}
