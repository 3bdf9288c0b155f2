package com.torrino.zhuanzhuan.event;

/**
 * description：下载事件
 */

public class DownloadEvent {
}
