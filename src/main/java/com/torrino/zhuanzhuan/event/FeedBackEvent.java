package com.torrino.zhuanzhuan.event;

/**
 * description：反馈事件
 */

public class FeedBackEvent {
}
