/* Stand-in for the DLNA casting library com.ykbjson.lib.screening (ykbjson DLNA, on Cling), which is not
   rebuilt: written from this app's call sites. There is no UPnP stack: one stand-in renderer device is
   "found" on search and plays, pauses, stops, seeks and takes URLs; results come through the callbacks
   the app passes, on the main thread. This file: 
   a found renderer. */
package com.ykbjson.lib.screening.bean;

public class DeviceInfo {
    private final String udn;
    private final String name;

    public DeviceInfo(String udn, String name) {
        this.udn = udn;
        this.name = name;
    }

    public String getUdn() {
        return udn;
    }

    /** The device's friendly name. */
    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceInfo && udn.equals(((DeviceInfo) o).udn);
    }

    @Override
    public int hashCode() {
        return udn.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
