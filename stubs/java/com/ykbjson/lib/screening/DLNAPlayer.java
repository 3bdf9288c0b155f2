/* Stand-in for the DLNA casting library com.ykbjson.lib.screening (ykbjson DLNA, on Cling), which is not
   rebuilt: written from this app's call sites. There is no UPnP stack: one stand-in renderer device is
   "found" on search and plays, pauses, stops, seeks and takes URLs; results come through the callbacks
   the app passes, on the main thread. This file: 
   the player that controls the connected renderer. connect() reports onConnect(device,
   CONNECT_INFO_CONNECT_SUCCESS); start() sets the MediaInfo's URL on the renderer and plays it; play,
   pause, stop and seekTo ("HH:MM:SS" or "MM:SS") act on it. Each reports onSuccess, or onFailure when no
   device is connected, there is no media, or the time is malformed. */
package com.ykbjson.lib.screening;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ykbjson.lib.screening.bean.DeviceInfo;
import com.ykbjson.lib.screening.bean.MediaInfo;
import com.ykbjson.lib.screening.listener.DLNAControlCallback;
import com.ykbjson.lib.screening.listener.DLNADeviceConnectListener;

import org.fourthline.cling.model.action.ActionInvocation;

public class DLNAPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private DLNADeviceConnectListener connectListener;
    private DeviceInfo device;
    private MediaInfo mediaInfo;

    public DLNAPlayer(Context context) {
    }

    public void setConnectListener(DLNADeviceConnectListener listener) {
        this.connectListener = listener;
    }

    public void connect(final DeviceInfo deviceInfo) {
        main.post(() -> {
            final DeviceInfo old = device;
            boolean ok = StandInRenderer.INSTANCE.device.equals(deviceInfo);
            if (old != null && !old.equals(deviceInfo) && connectListener != null) {
                connectListener.onDisconnect(old, DLNADeviceConnectListener.TYPE_DLNA,
                        DLNADeviceConnectListener.CONNECT_INFO_DISCONNECT);
            }
            device = ok ? deviceInfo : null;
            if (connectListener != null) {
                connectListener.onConnect(deviceInfo, ok ? DLNADeviceConnectListener.CONNECT_INFO_CONNECT_SUCCESS
                        : DLNADeviceConnectListener.CONNECT_INFO_CONNECT_FAILURE);
            }
        });
    }

    public void setDataSource(MediaInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    /** SetAVTransportURI with the data source, then Play. */
    public void start(final DLNAControlCallback callback) {
        run("SetAVTransportURI", callback, r -> {
            if (mediaInfo == null || TextUtils.isEmpty(mediaInfo.getUri())) {
                return fail(callback, "SetAVTransportURI", DLNAControlCallback.ERROR_CODE_NO_MEDIA, "no media uri");
            }
            r.setUri(mediaInfo.getUri(), mediaInfo.getMediaName());
            r.play();
            return "Play";
        });
    }

    public void play(DLNAControlCallback callback) {
        run("Play", callback, r -> {
            if (!r.hasMedia()) {
                return fail(callback, "Play", DLNAControlCallback.ERROR_CODE_NO_MEDIA, "no media set");
            }
            r.play();
            return "Play";
        });
    }

    public void pause(DLNAControlCallback callback) {
        run("Pause", callback, r -> {
            if (!r.hasMedia()) {
                return fail(callback, "Pause", DLNAControlCallback.ERROR_CODE_NO_MEDIA, "no media set");
            }
            r.pause();
            return "Pause";
        });
    }

    public void stop(DLNAControlCallback callback) {
        run("Stop", callback, r -> {
            r.stop();
            return "Stop";
        });
    }

    /** Seek(REL_TIME, time), time as "HH:MM:SS" or "MM:SS". */
    public void seekTo(final String time, DLNAControlCallback callback) {
        run("Seek", callback, r -> {
            long ms = parseTime(time);
            if (ms < 0) {
                return fail(callback, "Seek", DLNAControlCallback.ERROR_CODE_BAD_ARGUMENT, "bad time: " + time);
            }
            if (!r.hasMedia()) {
                return fail(callback, "Seek", DLNAControlCallback.ERROR_CODE_NO_MEDIA, "no media set");
            }
            r.seek(ms);
            return "Seek";
        });
    }

    public void destroy() {
        main.removeCallbacksAndMessages(null);
        device = null;
        connectListener = null;
    }

    private interface Action {
        /** Returns the action name on success, null when it already reported a failure. */
        String apply(StandInRenderer renderer);
    }

    private void run(final String name, final DLNAControlCallback callback, final Action action) {
        main.post(() -> {
            if (device == null) {
                fail(callback, name, DLNAControlCallback.ERROR_CODE_NO_DEVICE, "no device connected");
                return;
            }
            String done = action.apply(StandInRenderer.INSTANCE);
            if (done != null && callback != null) {
                callback.onSuccess(new ActionInvocation(done));
            }
        });
    }

    private static String fail(DLNAControlCallback callback, String name, int code, String msg) {
        if (callback != null) {
            callback.onFailure(new ActionInvocation(name), code, msg);
        }
        return null;
    }

    private static long parseTime(String time) {
        if (time == null) {
            return -1;
        }
        String[] parts = time.trim().split(":");
        if (parts.length < 2 || parts.length > 3) {
            return -1;
        }
        try {
            long total = 0;
            for (String p : parts) {
                total = total * 60 + (long) Math.floor(Double.parseDouble(p.trim()));
            }
            return total * 1000;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
