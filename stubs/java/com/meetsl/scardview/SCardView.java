/* Stand-in for com.meetsl.scardview.SCardView (SCardView library), which is not served: only the members this app calls. */
package com.meetsl.scardview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Card container: a FrameLayout with a rounded, filled background and a small elevation shadow.
 * From XML it takes android:background (a colour) as the card colour and android:radius as the
 * corner radius (default 4dp); android:elevation works as on any view (default 2dp).
 */
public class SCardView extends FrameLayout {

    private final GradientDrawable cardBackground = new GradientDrawable();
    private ColorStateList backgroundColor = ColorStateList.valueOf(Color.WHITE);

    public SCardView(Context context) {
        this(context, null);
    }

    public SCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        float radius = 4 * density;
        boolean hasElevation = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.radius, android.R.attr.elevation});
            radius = a.getDimension(0, radius);
            hasElevation = a.hasValue(1);
            a.recycle();
        }
        Drawable given = getBackground();
        if (given instanceof ColorDrawable) {
            backgroundColor = ColorStateList.valueOf(((ColorDrawable) given).getColor());
        }
        cardBackground.setCornerRadius(radius);
        cardBackground.setColor(backgroundColor);
        setBackground(cardBackground);
        setClipToOutline(true);
        if (!hasElevation) {
            setElevation(2 * density);
        }
    }

    public void setCardBackgroundColor(int color) {
        setCardBackgroundColor(ColorStateList.valueOf(color));
    }

    public void setCardBackgroundColor(ColorStateList color) {
        backgroundColor = color == null ? ColorStateList.valueOf(Color.TRANSPARENT) : color;
        cardBackground.setColor(backgroundColor);
        if (getBackground() != cardBackground) {
            setBackground(cardBackground);
        }
        invalidate();
    }

    public ColorStateList getCardBackgroundColor() {
        return backgroundColor;
    }

    public void setRadius(float radius) {
        cardBackground.setCornerRadius(radius);
        invalidate();
    }

    public float getRadius() {
        return cardBackground.getCornerRadius();
    }

    public void setCardElevation(float elevation) {
        setElevation(elevation);
    }

    public float getCardElevation() {
        return getElevation();
    }
}
