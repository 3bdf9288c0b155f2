/* Stand-in for com.hdl.m3u8.utils.NetSpeedUtils (hdl M3U8 downloader), which is not served: only
   displayFileSize, as this app calls it. */
package com.hdl.m3u8.utils;

import java.util.Locale;

public class NetSpeedUtils {
    private static final NetSpeedUtils INSTANCE = new NetSpeedUtils();

    public static NetSpeedUtils getInstance() {
        return INSTANCE;
    }

    /** Human-readable size, e.g. 1258291 gives "1.20MB", 512 gives "512B". */
    public String displayFileSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double v = size / 1024.0;
        int u = 0;
        while (v >= 1024 && u < units.length - 1) {
            v /= 1024;
            u++;
        }
        return String.format(Locale.US, "%.2f%s", v, units[u]);
    }
}
