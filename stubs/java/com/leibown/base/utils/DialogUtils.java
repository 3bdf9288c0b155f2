/* Stand-in for com.leibown.base.utils.DialogUtils (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torrino.zhuanzhuan.R;

/**
 * One progress dialog at a time. show/dismiss may be called from any thread (both are posted to the
 * main thread, in call order); dismiss with nothing showing does nothing.
 */
public class DialogUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private Dialog dialog;

    /** Always posted, so a show and a later dismiss run in that order whatever their threads. */
    private static void runOnMain(Runnable r) {
        MAIN.post(r);
    }

    public void showProgress(final Context context) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    return;
                }
                if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
                    return;
                }
                if (dialog != null && dialog.isShowing()) {
                    return;
                }
                dialog = new Dialog(context, R.style.base_progress_dialog);
                dialog.setContentView(R.layout.base_dialog_progress);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void dismissProgress() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (dialog != null) {
                    try {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception ignored) {
                        // the window may already be gone with its activity
                    }
                    dialog = null;
                }
            }
        });
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }
}
