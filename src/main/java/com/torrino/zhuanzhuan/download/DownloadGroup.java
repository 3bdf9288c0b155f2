/*
 * Declares an empty class with no fields or methods.
 */
package com.torrino.zhuanzhuan.download;

public class DownloadGroup {
}
