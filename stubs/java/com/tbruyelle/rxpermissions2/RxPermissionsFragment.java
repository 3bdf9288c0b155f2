/* Part of the stand-in for RxPermissions (com.tbruyelle.rxpermissions2, not served): the headless
   fragment that asks Android for permissions and hands back whether all were granted. */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import java.util.ArrayDeque;
import java.util.Queue;

public class RxPermissionsFragment extends Fragment {
    private static final int REQUEST_CODE = 42;

    interface Result {
        void onResult(boolean allGranted);
    }

    private static final class Pending {
        final String[] permissions;
        final Result result;

        Pending(String[] permissions, Result result) {
            this.permissions = permissions;
            this.result = result;
        }
    }

    private final Queue<Pending> queue = new ArrayDeque<>();
    private Pending current;

    public RxPermissionsFragment() {
    }

    /**
     * Requests wait in the queue and go to Android one at a time, each only after the previous
     * result has arrived; the library's fragment passes every request on straight away.
     */
    void request(String[] permissions, Result result) {
        queue.add(new Pending(permissions, result));
        next();
    }

    private void next() {
        if (current != null || queue.isEmpty()) {
            return;
        }
        current = queue.poll();
        requestPermissions(current.permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CODE || current == null) {
            return;
        }
        Pending done = current;
        current = null;
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        // An empty result means the request was interrupted; report what the system says now.
        if (grantResults.length == 0 && getContext() != null) {
            all = RxPermissions.allGranted(getContext(), done.permissions);
        }
        done.result.onResult(all);
        next();
    }
}
