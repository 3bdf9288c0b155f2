/* Stand-in for com.leibown.base.utils.ClipboardUtil (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    private ClipboardUtil() {
    }

    /** Copies text to the system clipboard. */
    public static void text2ClipData(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
