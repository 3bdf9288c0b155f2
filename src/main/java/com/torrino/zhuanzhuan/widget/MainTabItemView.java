package com.torrino.zhuanzhuan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.torrino.zhuanzhuan.R;

/**
 * One tab of MainActivity's bottom bar: icon, label and an unread badge (layout_main_tab_item).
 * The selected state is passed down to the icon and the label so their selectors follow the tab.
 */
public class MainTabItemView extends FrameLayout {
    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvBadge;

    public MainTabItemView(Context context) {
        this(context, null);
    }

    public MainTabItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainTabItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, this, true);
        ivIcon = findViewById(R.id.iv_main_tab_icon);
        tvText = findViewById(R.id.tv_main_tab_text);
        tvBadge = findViewById(R.id.tv_main_tab_badge);
    }

    public void setText(String text) {
        tvText.setText(text);
    }

    public void setSrc(int src) {
        ivIcon.setImageResource(src);
    }

    /**
     * Takes a colour resource id (a colour state list), not a colour value.
     */
    public void setColor(int color) {
        tvText.setTextColor(ContextCompat.getColorStateList(getContext(), color));
    }

    /**
     * Unread count on the badge: hidden at 0 or less, "99+" above 99.
     */
    public void setMessageNum(int num) {
        if (num <= 0) {
            tvBadge.setVisibility(View.GONE);
            return;
        }
        tvBadge.setText(num > 99 ? "99+" : String.valueOf(num));
        tvBadge.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        ivIcon.setSelected(selected);
        tvText.setSelected(selected);
    }
}
