/* Stand-in for the DLNA casting library com.ykbjson.lib.screening (ykbjson DLNA, on Cling), which is not
   rebuilt: written from this app's call sites. There is no UPnP stack: one stand-in renderer device is
   "found" on search and plays, pauses, stops, seeks and takes URLs; results come through the callbacks
   the app passes, on the main thread. This file: 
   the one stand-in renderer device (not a library class): its AVTransport state and clock. */
package com.ykbjson.lib.screening;

import android.os.SystemClock;

import com.ykbjson.lib.screening.bean.DeviceInfo;

final class StandInRenderer {
    static final StandInRenderer INSTANCE = new StandInRenderer();
    static final String STOPPED = "STOPPED";
    static final String PLAYING = "PLAYING";
    static final String PAUSED = "PAUSED_PLAYBACK";
    static final String NO_MEDIA = "NO_MEDIA_PRESENT";

    final DeviceInfo device = new DeviceInfo("uuid:stand-in-renderer-0001", "Stand-in TV (DLNA renderer)");

    private String uri;
    private String title;
    private String transportState = NO_MEDIA;
    private long basePositionMs;
    private long playingSince;

    synchronized void setUri(String uri, String title) {
        this.uri = uri;
        this.title = title;
        transportState = STOPPED;
        basePositionMs = 0;
    }

    synchronized boolean hasMedia() {
        return uri != null;
    }

    synchronized void play() {
        if (!PLAYING.equals(transportState)) {
            playingSince = SystemClock.uptimeMillis();
            transportState = PLAYING;
        }
    }

    synchronized void pause() {
        if (PLAYING.equals(transportState)) {
            basePositionMs = positionMs();
            transportState = PAUSED;
        }
    }

    synchronized void stop() {
        transportState = uri == null ? NO_MEDIA : STOPPED;
        basePositionMs = 0;
    }

    synchronized void seek(long ms) {
        basePositionMs = Math.max(0, ms);
        playingSince = SystemClock.uptimeMillis();
    }

    synchronized long positionMs() {
        return PLAYING.equals(transportState) ? basePositionMs + SystemClock.uptimeMillis() - playingSince : basePositionMs;
    }

    synchronized String transportState() {
        return transportState;
    }

    synchronized String uri() {
        return uri;
    }

    synchronized String title() {
        return title;
    }
}
