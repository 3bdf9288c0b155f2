/* Stand-in for skin.support.content.res.SkinCompatResources (Android-skin-support), which is not served: only the members this app calls. */
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import skin.support.SkinCompatManager;

/**
 * Resolves resources for the current skin. With a built-in skin "night", the resource named
 * X is replaced by X_night (prefix strategy: night_X) when the app has one; otherwise X is used.
 */
public final class SkinCompatResources {

    private static final Map<Integer, Integer> CACHE = new HashMap<>();
    private static String sSkinName = "";
    private static int sStrategy = SkinCompatManager.SKIN_LOADER_STRATEGY_NONE;

    private SkinCompatResources() {
    }

    public static synchronized void setSkin(String skinName, int strategy) {
        sSkinName = skinName == null ? "" : skinName;
        sStrategy = strategy;
        CACHE.clear();
    }

    public static boolean isDefaultSkin() {
        return sSkinName.isEmpty();
    }

    /** The id to use for resId under the current skin (resId itself when the skin has none). */
    public static synchronized int getTargetResId(Context context, int resId) {
        if (resId == 0 || sSkinName.isEmpty()) {
            return resId;
        }
        if (sStrategy != SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN
                && sStrategy != SkinCompatManager.SKIN_LOADER_STRATEGY_PREFIX_BUILD_IN) {
            return resId;
        }
        Integer cached = CACHE.get(resId);
        if (cached != null) {
            return cached;
        }
        int target = resId;
        try {
            Resources res = context.getResources();
            String entry = res.getResourceEntryName(resId);
            String type = res.getResourceTypeName(resId);
            String pkg = res.getResourcePackageName(resId);
            String name = sStrategy == SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN
                    ? entry + "_" + sSkinName : sSkinName + "_" + entry;
            int id = res.getIdentifier(name, type, pkg);
            if (id != 0) {
                target = id;
            }
        } catch (Resources.NotFoundException ignored) {
        }
        CACHE.put(resId, target);
        return target;
    }

    public static int getColor(Context context, int resId) {
        return ContextCompat.getColor(context, getTargetResId(context, resId));
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, getTargetResId(context, resId));
    }

    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, getTargetResId(context, resId));
    }
}
