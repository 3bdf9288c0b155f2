/* Stand-in for com.hdl.m3u8.bean.OnDownloadListener (hdl M3U8 downloader), which is not served:
   the callbacks M3U8DownloadTask reports through, as the app implements them. All come on the main thread. */
package com.hdl.m3u8.bean;

public interface OnDownloadListener {
    /** After each finished segment: size of that segment in bytes, segment count, segments done. */
    void onDownloading(long itemFileSize, int totalTs, int curTs);

    /** Everything is on disk (merged file and local playlist, see M3U8DownloadTask). */
    void onSuccess();

    /** About once a second: total bytes downloaded so far. */
    void onProgress(long curLength);

    void onStart();

    void onError(Throwable errorMsg);
}
