/*
 * Switches the app between the default skin and a built-in "night" skin. The current choice lives
 * in the static isDefaultSkin, which starts from the skin library's saved skin name. changeSkin
 * loads or restores the skin and posts an Event.ChangeSkin to subscribers such as SquareFragment.
 * It then repaints the content background of each activity on the stack white or black. The
 * follow-system flag is stored separately in preferences.
 */
package com.torrino.zhuanzhuan.utils;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.leibown.base.BaseActivity;
import com.leibown.base.manager.ActivityStackManager;
import com.leibown.base.utils.SPUtils;
import com.torrino.zhuanzhuan.Event;
import com.torrino.zhuanzhuan.R;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;
import skin.support.utils.SkinPreference;

/**
 * 皮肤管理
 */
public class SkinUtils {

    //是否默认皮肤 false:暗黑
    public static boolean isDefaultSkin = true;
    //是否跟随系统
    public static boolean isFollowSystem = false;

    static {
        // An empty saved skin name means no skin was loaded, which is the default skin.
        isDefaultSkin = TextUtils.isEmpty(SkinPreference.getInstance().getSkinName());
    }

    public static void setFollowSystem(boolean isFollowSystem) {
        SkinUtils.isFollowSystem = isFollowSystem;
        SPUtils.getInstance().put("isFollowSystem", isFollowSystem);
    }

    public static boolean getFollowSystem() {
        // Reading also refreshes the static field from preferences, defaulting to false.
        return SkinUtils.isFollowSystem = SPUtils.getInstance().getBoolean("isFollowSystem",false);
    }

    public static void changeSkin(boolean isDefault) {
        // Asking for the skin already in use returns early, so no event is posted and no
        // background changes.
        if (isDefault == isDefaultSkin) return;
        SkinUtils.isDefaultSkin = isDefault;
        if (!isDefault) {
            SkinCompatManager.getInstance().loadSkin("night", SkinCompatManager.SKIN_LOADER_STRATEGY_BUILD_IN);
        } else {
            // 恢复应用默认皮肤
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }
        Log.e("leibown","changeSkin:" + SkinUtils.isDefaultSkin);
        EventBus.getDefault().post(new Event.ChangeSkin(SkinUtils.isDefaultSkin));

        changeActivityBg();
    }

    public static void changeSkin() {
        changeSkin(!isDefaultSkin);
    }

    private static void changeActivityBg() {
        List<WeakReference<BaseActivity>> list = ActivityStackManager.getInstance().getAllActivity();
        for (WeakReference<BaseActivity> wRef : list) {
            BaseActivity activity = wRef.get();
            if(isDefaultSkin) {
                activity.getContentView().setBackgroundColor(ContextCompat.getColor(activity,R.color.white));
            }else{
                activity.getContentView().setBackgroundColor(ContextCompat.getColor(activity,R.color.black));
            }
        }
    }
}
