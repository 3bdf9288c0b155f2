/* Stand-in for the activity hook of Android-skin-support (skin.support.app), which is not served: own code, only what
   SkinCompatManager.withoutActivity needs. */
package skin.support.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

import skin.support.SkinCompatManager;
import skin.support.content.res.SkinCompatResources;
import skin.support.widget.SkinCompatSupportable;

/**
 * Every view inflated in an activity (its dialogs and lists too) follows the skin: a text colour,
 * hint colour, background or image source given as a resource X shows X_night under the night
 * skin, at inflation and again on each skin change, and X on the day skin. Each activity's
 * inflater gets a factory before the activity's onCreate (API 29+); the factory creates the view
 * as AppCompat, the activity (fragments) or the framework would. A value that code sets later
 * is left to the code. Views that skin themselves (SkinCompatSupportable) are left alone.
 */
public class SkinActivityLifecycle implements Application.ActivityLifecycleCallbacks, SkinCompatSupportable {
    /** Framework attributes read from XML, in ascending id order as obtainStyledAttributes needs. */
    private static final int[] ATTRS = {android.R.attr.textColor, android.R.attr.textColorHint,
            android.R.attr.background, android.R.attr.src};
    private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app.", "android.view."};

    private static final SkinActivityLifecycle INSTANCE = new SkinActivityLifecycle();
    private static Application sApplication;

    /** The skinned views, with the resource id of each attribute (0: none) and the value shown. */
    private final Map<View, Skinned> mViews = new WeakHashMap<>();

    public static void init(Application application) {
        if (sApplication != application) {
            sApplication = application;
            application.registerActivityLifecycleCallbacks(INSTANCE);
        }
        SkinCompatManager.init(application).addObserver(INSTANCE);
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater.getFactory() == null) {
            inflater.setFactory2(new Factory(activity));
        }
    }

    @Override
    public void applySkin() {
        for (Map.Entry<View, Skinned> e : new ArrayList<>(mViews.entrySet())) {
            View view = e.getKey();
            if (view != null) {
                e.getValue().apply(view);
            }
        }
    }

    private final class Factory implements LayoutInflater.Factory2 {
        private final Activity activity;

        Factory(Activity activity) {
            this.activity = activity;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = null;
            if (activity instanceof AppCompatActivity) {
                view = ((AppCompatActivity) activity).getDelegate().createView(parent, name, context, attrs);
            }
            if (view == null) {
                view = activity.onCreateView(parent, name, context, attrs);
            }
            if (view == null) {
                view = create(context, name, attrs);
            }
            if (view != null && !(view instanceof SkinCompatSupportable)) {
                TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
                int[] ids = new int[ATTRS.length];
                boolean any = false;
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = a.getResourceId(i, 0);
                    any |= ids[i] != 0;
                }
                a.recycle();
                if (any) {
                    Skinned skinned = new Skinned(view, ids);
                    mViews.put(view, skinned);
                    if (!SkinCompatResources.isDefaultSkin()) {
                        skinned.apply(view);
                    }
                }
            }
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }

    private static View create(Context context, String name, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String prefix : name.indexOf('.') < 0 ? PREFIXES : new String[]{null}) {
            try {
                return inflater.createView(context, name, prefix, attrs);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return null;
    }

    private static final class Skinned {
        final int[] ids;
        final Object[] shown = new Object[ATTRS.length];

        Skinned(View view, int[] ids) {
            this.ids = ids;
            for (int i = 0; i < ids.length; i++) {
                shown[i] = current(view, i);
            }
        }

        /** Sets each attribute from the current skin, unless code has changed it since. */
        void apply(View view) {
            Context context = view.getContext();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] == 0) {
                    continue;
                }
                if (current(view, i) != shown[i]) {
                    ids[i] = 0;
                    continue;
                }
                if (i == 0 && view instanceof TextView) {
                    ((TextView) view).setTextColor(SkinCompatResources.getColorStateList(context, ids[i]));
                } else if (i == 1 && view instanceof TextView) {
                    ((TextView) view).setHintTextColor(SkinCompatResources.getColorStateList(context, ids[i]));
                } else if (i == 2) {
                    int left = view.getPaddingLeft(), top = view.getPaddingTop(), right = view.getPaddingRight(), bottom = view.getPaddingBottom();
                    view.setBackground(SkinCompatResources.getDrawable(context, ids[i]));
                    view.setPadding(left, top, right, bottom);
                } else if (i == 3 && view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(SkinCompatResources.getDrawable(context, ids[i]));
                }
                shown[i] = current(view, i);
            }
        }

        private static Object current(View view, int i) {
            switch (i) {
                case 0:
                    return view instanceof TextView ? ((TextView) view).getTextColors() : null;
                case 1:
                    return view instanceof TextView ? ((TextView) view).getHintTextColors() : null;
                case 2:
                    return view.getBackground();
                default:
                    return view instanceof ImageView ? ((ImageView) view).getDrawable() : null;
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
