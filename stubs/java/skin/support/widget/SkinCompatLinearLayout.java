/* Stand-in for skin.support.widget.SkinCompatLinearLayout (Android-skin-support), which is not served: only the members this app calls. */
package skin.support.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;

/**
 * LinearLayout whose background resource (android:background or setBackgroundResource) follows
 * the skin: under the "night" skin it uses the <name>_night resource when the app has one.
 */
public class SkinCompatLinearLayout extends LinearLayout implements SkinCompatSupportable {

    private int mBackgroundResId;

    public SkinCompatLinearLayout(Context context) {
        this(context, null);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinCompatLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        SkinCompatManager.init(context);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, defStyleAttr, 0);
            mBackgroundResId = a.getResourceId(0, 0);
            a.recycle();
        }
        applySkin();
    }

    @Override
    public void setBackgroundResource(int resId) {
        mBackgroundResId = resId;
        if (resId == 0) {
            super.setBackgroundResource(0);
        } else {
            applyBackground();
        }
    }

    @Override
    public void applySkin() {
        applyBackground();
    }

    private void applyBackground() {
        if (mBackgroundResId == 0) {
            // No resource (none, or a literal colour): nothing to re-skin.
            return;
        }
        Drawable drawable;
        try {
            drawable = SkinCompatResources.getDrawable(getContext(), mBackgroundResId);
        } catch (RuntimeException e) {
            return;
        }
        int left = getPaddingLeft(), top = getPaddingTop(), right = getPaddingRight(), bottom = getPaddingBottom();
        setBackground(drawable);
        setPadding(left, top, right, bottom);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SkinCompatManager.init(getContext()).addObserver(this);
        applySkin();
    }

    @Override
    protected void onDetachedFromWindow() {
        SkinCompatManager.init(getContext()).deleteObserver(this);
        super.onDetachedFromWindow();
    }
}
