/*
 * Builds ad objects of several formats for the ad SDK from a shared ad configuration. setADConfig
 * keeps the configuration in a static field and also stores it as JSON in preferences.
 * getCacheADConfig returns the field, refilling it from that JSON in a new process. Each id getter
 * returns the configured position id, or a fixed fallback string when no configuration exists.
 * Each ad factory returns null when the configuration's switch for that format is 0 and otherwise
 * builds the ad with the matching id, so callers must handle null.
 */
package com.torrino.zhuanzhuan.utils;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.leibown.base.utils.SPUtils;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAd;
import com.torrino.sjmsdk.ad.SjmFullScreenVideoAdListener;
import com.torrino.sjmsdk.ad.SjmInterstitialAd;
import com.torrino.sjmsdk.ad.SjmInterstitialAdListener;
import com.torrino.sjmsdk.ad.SjmNativeExpressAd;
import com.torrino.sjmsdk.ad.SjmNativeExpressAdListener;
import com.torrino.sjmsdk.ad.SjmRewardVideoAd;
import com.torrino.sjmsdk.ad.SjmRewardVideoAdListener;
import com.torrino.sjmsdk.ad.SjmSplashAd;
import com.torrino.sjmsdk.ad.SjmSplashAdListener;
import com.torrino.zhuanzhuan.entity.ADConfigEntity;

public class ADUtils {

    /**
     * In-memory copy of the configuration; it stays null until setADConfig runs or the stored JSON
     * is read.
     */
    private static ADConfigEntity CONFIG_ENTITY;

    /**
     * Storing the JSON lets getCacheADConfig restore the same configuration in a later process.
     */
    public static void setADConfig(ADConfigEntity entity) {
        CONFIG_ENTITY = entity;
        SPUtils.getInstance().put("adConfig", new Gson().toJson(entity));
    }

    public static ADConfigEntity getCacheADConfig() {
        // Preferences are read only while the field is null. An empty or missing "adConfig" string
        // leaves the field null, so every later call reads preferences again.
        if (CONFIG_ENTITY == null) {
            String adConfig = SPUtils.getInstance().getString("adConfig");
            if (!TextUtils.isEmpty(adConfig)) {
                CONFIG_ENTITY = new Gson().fromJson(adConfig, ADConfigEntity.class);
            }
        }
        return CONFIG_ENTITY;
    }

    public static String getAppId() {
        if (getCacheADConfig() != null) {
            return getCacheADConfig().getApp_id();
        } else {
            return "YOUR_APP_ID";
        }
    }

    public static String getSplashAdId() {
        if (getCacheADConfig() != null) {
            return getCacheADConfig().getOpen_pos_id();
        } else {
            return "YOUR_SPLASH_AD_ID";
        }
    }

    public static SjmSplashAd getSplashAd(Activity activity, SjmSplashAdListener listener) {
        // With no configuration at all the switch check is skipped, so the ad is still built,
        // using the fallback id.
        if (getCacheADConfig() != null) {
            // A switch value of 0 disables the format; any other value enables it.
            if (getCacheADConfig().getOpen_switch() == 0) {
                return null;
            }
        }
        return new SjmSplashAd(activity, listener, getSplashAdId(), 3);
    }

    public static String getInsertAdId() {
        if (getCacheADConfig() != null) {
            return getCacheADConfig().getInsert_pos_id();
        } else {
            return "YOUR_INSERT_AD_ID";
        }
    }

    public static SjmInterstitialAd getInsertAd(Activity activity, SjmInterstitialAdListener listener) {
        if (getCacheADConfig() != null) {
            if (getCacheADConfig().getInsert_switch() == 0) {
                return null;
            }
        }
        return new SjmInterstitialAd(activity, getInsertAdId(), listener);
    }

    public static String getJiLiAdId() {
        if (getCacheADConfig() != null) {
            return getCacheADConfig().getExc_pos_id();
        } else {
            return "YOUR_REWARD_AD_ID";
        }
    }

    public static SjmRewardVideoAd getJiLiAd(Activity activity, SjmRewardVideoAdListener listener) {
        if (getCacheADConfig() != null) {
            if (getCacheADConfig().getExc_switch() == 0) {
                return null;
            }
        }
        return new SjmRewardVideoAd(activity, getJiLiAdId(), listener);
    }

    public static String getFullScreenAdId() {
        if (getCacheADConfig() != null) {
            return getCacheADConfig().getFull_pos_id();
        } else {
            return "YOUR_FULL_SCREEN_AD_ID";
        }
    }

    public static SjmFullScreenVideoAd getFullScreenAd(Activity activity, SjmFullScreenVideoAdListener listener) {
        if (getCacheADConfig() != null) {
            if (getCacheADConfig().getFull_switch() == 0) {
                return null;
            }
        }
        return new SjmFullScreenVideoAd(activity, getFullScreenAdId(), listener);
    }

    public static String getExpressAdId() {
        if (getCacheADConfig() != null) {
            return getCacheADConfig().getFlow_pos_id();
        } else {
            return "YOUR_EXPRESS_AD_ID";
        }
    }

    public static SjmNativeExpressAd getExpressAd(Activity activity, ViewGroup container, SjmNativeExpressAdListener nativeExpressAdListener) {
        if (getCacheADConfig() != null) {
            if (getCacheADConfig().getFlow_switch() == 0) {
                return null;
            }
        }
        return new SjmNativeExpressAd(activity, getExpressAdId(), nativeExpressAdListener, container);
    }
}
