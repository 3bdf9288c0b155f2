/* Stand-in for the DLNA casting library com.ykbjson.lib.screening (ykbjson DLNA, on Cling), which is not
   rebuilt: written from this app's call sites. There is no UPnP stack: one stand-in renderer device is
   "found" on search and plays, pauses, stops, seeks and takes URLs; results come through the callbacks
   the app passes, on the main thread. This file: 
   the manager. init() reports onConnected; startBrowser() searches and, after a short delay, reports
   the stand-in renderer to the registered listeners; registerListener() reports the current list at
   once. destroy()/unregisterListener() are safe at any time, also if init never connected. */
package com.ykbjson.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.listener.DLNARegistryListener;
import com.ykbjson.lib.screening.listener.DLNAStateCallback;

import java.util.ArrayList;
import java.util.List;

public class DLNAManager {
    private static final long SEARCH_DELAY_MS = 300;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<DLNARegistryListener> listeners = new ArrayList<>();
    private final List<DeviceInfo> devices = new ArrayList<>();
    private DLNAStateCallback stateCallback;
    private boolean connected;

    private final Runnable found = () -> {
        DeviceInfo device = StandInRenderer.INSTANCE.device;
        if (!devices.contains(device)) {
            devices.add(device);
        }
        notifyListeners();
    };

    public DLNAManager() {
    }

    public void init(Context context, DLNAStateCallback callback) {
        stateCallback = callback;
        main.post(() -> {
            if (stateCallback == null) {
                return;                             // destroyed meanwhile
            }
            connected = true;
            stateCallback.onConnected();
        });
    }

    public void startBrowser() {
        startBrowser(5);
    }

    /** Searches for renderers; mxSeconds is the search window a real SSDP search would use. */
    public void startBrowser(int mxSeconds) {
        if (!connected) {
            return;
        }
        main.removeCallbacks(found);
        main.postDelayed(found, SEARCH_DELAY_MS);
    }

    public void stopBrowser() {
        main.removeCallbacks(found);
    }

    public void registerListener(DLNARegistryListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        listener.onDeviceChanged(new ArrayList<>(devices));
    }

    public void unregisterListener(DLNARegistryListener listener) {
        listeners.remove(listener);
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        listeners.clear();
        devices.clear();
        DLNAStateCallback cb = stateCallback;
        stateCallback = null;
        if (connected) {
            connected = false;
            if (cb != null) {
                cb.onDisconnected();
            }
        }
    }

    private void notifyListeners() {
        for (DLNARegistryListener l : new ArrayList<>(listeners)) {
            l.onDeviceChanged(new ArrayList<>(devices));
        }
    }
}
