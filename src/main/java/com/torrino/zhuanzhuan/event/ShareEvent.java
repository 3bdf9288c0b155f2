package com.torrino.zhuanzhuan.event;

/**
 * description：分享事件
 */

public class ShareEvent {
}
