/* Stand-in for com.leibown.base.utils.Utils (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.Locale;

/**
 * Holds the application context. The Application calls {@link #init(Context)} first thing;
 * BaseActivity also calls it, in case nothing did.
 */
public class Utils {
    @SuppressLint("StaticFieldLeak")
    private static volatile Context context;

    private Utils() {
    }

    public static void init(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static boolean isInit() {
        return context != null;
    }

    /** The application context; null only before any init. */
    public static Context getContext() {
        return context;
    }

    /** A byte count in the largest fitting unit, e.g. 5242880 gives "5.00MB". */
    public static String getPrintSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double value = size / 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fKB", value);
        }
        value /= 1024.0;
        if (value < 1024) {
            return String.format(Locale.US, "%.2fMB", value);
        }
        value /= 1024.0;
        return String.format(Locale.US, "%.2fGB", value);
    }
}
