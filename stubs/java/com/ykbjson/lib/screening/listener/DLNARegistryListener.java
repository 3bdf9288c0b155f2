/* Stand-in for the DLNA casting library com.ykbjson.lib.screening (ykbjson DLNA, on Cling), which is not
   rebuilt: written from this app's call sites. There is no UPnP stack: one stand-in renderer device is
   "found" on search and plays, pauses, stops, seeks and takes URLs; results come through the callbacks
   the app passes, on the main thread. This file: 
   the device-list listener (the full current list of renderers on each change). */
package com.ykbjson.lib.screening.listener;

import com.ykbjson.lib.screening.bean.DeviceInfo;

import java.util.List;

public abstract class DLNARegistryListener {
    public abstract void onDeviceChanged(List<DeviceInfo> deviceInfoList);
}
