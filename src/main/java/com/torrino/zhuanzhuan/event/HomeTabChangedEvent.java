/*
 * Carries the position of the selected tab as a public int.
 */
package com.torrino.zhuanzhuan.event;

/**
 * description：首页tab切换
 */

public class HomeTabChangedEvent {
    public int pos;

    public HomeTabChangedEvent(int pos) {
        this.pos = pos;
    }
}
