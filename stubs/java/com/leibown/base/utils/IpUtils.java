/* Stand-in for com.leibown.base.utils.IpUtils (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A stable id of this device, sent as "uuid". The IMEI is not readable by apps on current Android,
 * so the id is the ANDROID_ID, or else a random id kept in SPUtils.
 */
public class IpUtils {
    private static final String KEY = "base_device_id";

    private IpUtils() {
    }

    public static String getIMEI() {
        String id = null;
        Context context = Utils.getContext();
        if (context != null) {
            try {
                id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(id)) {
                id = SPUtils.getInstance().getString(KEY);
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    SPUtils.getInstance().put(KEY, id);
                }
            }
        }
        return id == null ? "" : id;
    }
}
