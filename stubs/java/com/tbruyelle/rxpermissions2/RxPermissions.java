/* Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 0.10.x), which is not served:
   a working replacement with only the members this app calls. request(...) emits one Boolean on the main
   thread, true iff every permission is granted, then completes. If all are granted already it emits at
   once; otherwise it asks Android through a headless fragment (RxPermissionsFragment). */
package com.tbruyelle.rxpermissions2;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import io.reactivex.Observable;

public class RxPermissions {
    static final String TAG = "RxPermissions";

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> {
            Runnable work = () -> {
                if (emitter.isDisposed()) {
                    return;
                }
                Context context = activity != null ? activity : fragment.getContext();
                if (context == null) {
                    emitter.onError(new IllegalStateException("RxPermissions: fragment is not attached"));
                    return;
                }
                // A request with no permissions passes the check in allGranted and emits true at
                // once; RxPermissions itself rejects an empty permission list with an
                // IllegalArgumentException.
                if (allGranted(context, permissions)) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                try {
                    headless().request(permissions, granted -> {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(granted);
                            emitter.onComplete();
                        }
                    });
                } catch (RuntimeException e) {
                    emitter.onError(e);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) {
                work.run();
            } else {
                new Handler(Looper.getMainLooper()).post(work);
            }
        });
    }

    static boolean allGranted(Context context, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private RxPermissionsFragment headless() {
        FragmentManager fm = activity != null ? activity.getSupportFragmentManager() : fragment.getChildFragmentManager();
        Fragment existing = fm.findFragmentByTag(TAG);
        if (existing instanceof RxPermissionsFragment) {
            return (RxPermissionsFragment) existing;
        }
        RxPermissionsFragment f = new RxPermissionsFragment();
        fm.beginTransaction().add(f, TAG).commitNowAllowingStateLoss();
        return f;
    }
}
