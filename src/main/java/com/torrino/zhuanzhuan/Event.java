/*
 * Holds shared event types; ChangeSkin tells listeners whether the day (default) skin is now
 * active.
 */
package com.torrino.zhuanzhuan;

/**
 * description：通用事件
 */

public class Event {

    /**皮肤切换, isDefault = 日间(默认)皮肤*/
    public static class ChangeSkin {
        public boolean isDefault;

        public ChangeSkin(boolean isDefault) {
            this.isDefault = isDefault;
        }
    }
}
