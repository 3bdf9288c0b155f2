/* Stand-in for the DLNA casting library com.ykbjson.lib.screening (ykbjson DLNA, on Cling), which is not
   rebuilt: written from this app's call sites. There is no UPnP stack: one stand-in renderer device is
   "found" on search and plays, pauses, stops, seeks and takes URLs; results come through the callbacks
   the app passes, on the main thread. This file: 
   what DLNAPlayer.connect reports. */
package com.ykbjson.lib.screening.listener;

import com.ykbjson.lib.screening.bean.DeviceInfo;

public interface DLNADeviceConnectListener {
    int TYPE_DLNA = 1;
    int CONNECT_INFO_CONNECT_SUCCESS = 100000;
    int CONNECT_INFO_CONNECT_FAILURE = 100001;
    int CONNECT_INFO_DISCONNECT = 100002;

    void onConnect(DeviceInfo deviceInfo, int errorCode);

    void onDisconnect(DeviceInfo deviceInfo, int type, int errorCode);
}
