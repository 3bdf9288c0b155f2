/*
 * Reads and writes four playback and download preferences as booleans in preferences under fixed
 * keys. AUTO_NEXT and COLLECTED_AND_ZHUI default to false when never set, and NO_WIFI_AUTO_PLAY
 * and NO_WIFI_DOWNLOAD default to true.
 */
package com.torrino.zhuanzhuan.utils;

import com.leibown.base.utils.SPUtils;

public class SettingConfigsUtils {

    /**
     * Changing a key string would strand any value already saved under the old key.
     */
    private static final String AUTO_NEXT = "Auto_Next";
    private static final String COLLECTED_AND_ZHUI = "COLLECTED_AND_ZHUI";
    private static final String NO_WIFI_AUTO_PLAY = "NO_WIFI_AUTO_PLAY";
    private static final String NO_WIFI_DOWNLOAD = "NO_WIFI_DOWNLOAD";

    public static void setIsAutoNext(boolean isAutoNext) {
        SPUtils.getInstance().put(AUTO_NEXT, isAutoNext);
    }

    public static Boolean isAutoNext() {
        return SPUtils.getInstance().getBoolean(AUTO_NEXT, false);
    }


    public static void setCollectedAndZhui(boolean collectedAndZhui) {
        SPUtils.getInstance().put(COLLECTED_AND_ZHUI, collectedAndZhui);
    }

    public static Boolean isCollectedAndZhui() {
        return SPUtils.getInstance().getBoolean(COLLECTED_AND_ZHUI, false);
    }


    public static void setNoWifiAutoPlay(boolean noWifiAutoPlay) {
        SPUtils.getInstance().put(NO_WIFI_AUTO_PLAY, noWifiAutoPlay);
    }

    public static Boolean isNoWifiAutoPlay() {
        return SPUtils.getInstance().getBoolean(NO_WIFI_AUTO_PLAY, true);
    }


    public static void setNoWifiDownload(boolean noWifiDownload) {
        SPUtils.getInstance().put(NO_WIFI_DOWNLOAD, noWifiDownload);
    }

    public static Boolean isNoWifiDownload() {
        return SPUtils.getInstance().getBoolean(NO_WIFI_DOWNLOAD, true);
    }
}
