/*
 * Downloads an m3u8 stream with the M3U8DownloadTask library, named by this task's id and saving
 * to the base class's file path. Each start saves the row if needed, marks the task as preparing
 * and creates a new library task; listener callbacks update progress, speed and status and write
 * each change to the database.
 */
package com.torrino.zhuanzhuan.download;

import android.util.Log;

import com.hdl.m3u8.M3U8DownloadTask;
import com.hdl.m3u8.bean.OnDownloadListener;
import com.hdl.m3u8.utils.NetSpeedUtils;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

public class M3DownloadTask extends DownloadTask {
    private String TAG = M3DownloadTask.class.getSimpleName();
    private M3U8DownloadTask m3u8Task;
    /**
     * Byte count from the previous onProgress call, used to work out the speed as a difference.
     */
    private long lastLength;

    public M3DownloadTask() {
        super(null);
    }

    public M3DownloadTask(String url) {
        super(url);
    }

    OnDownloadListener onDownloadListener = new OnDownloadListener() {
        @Override
        public void onDownloading(long itemFileSize, int totalTs, int curTs) {
            Log.e("leibown", m3u8Task.getTaskId() + "下载中....." + "itemFileSize=" + itemFileSize + "\t" + "totalTs=" + totalTs + "\t" + "curTs=" + curTs);
            // Progress is the share of segments done, e.g. 30 of 120 gives 0.25; a totalTs of 0
            // gives NaN or Infinity.
            currentProgress = (curTs * 1.0) / totalTs;
            upDataDB();
        }

        @Override
        public void onSuccess() {
            downloadStatus = DOWNLOAD_COMPLETE;
            // The finished size and full progress are recorded here, as for an mp4 task.
            currentProgress = 1;
            totalSize = (int) new File(getFilePath()).length();
            upDataDB();
        }

        @Override
        public void onProgress(long curLength) {
            // Only growth updates the speed, e.g. 3000000 after 2000000 passes the difference
            // 1000000 to displayFileSize and appends /s; no growth keeps the last text.
            if (curLength - lastLength > 0) {
                currentSpeed = NetSpeedUtils.getInstance().displayFileSize(curLength - lastLength) + "/s";
                lastLength = curLength;
            }
            Log.e("leibown", m3u8Task.getTaskId() + "speed = " + currentSpeed);
            upDataDB();
        }

        @Override
        public void onStart() {
            downloadStatus = DOWNLOAD_START;
            upDataDB();
        }

        @Override
        public void onError(Throwable errorMsg) {
            downloadStatus = DOWNLOAD_ERROR;
            upDataDB();
        }
    };

    @Override
    public void start() {
        super.start();
        // Set after super.start, so the saved row does not carry this status until the next
        // callback writes it.
        downloadStatus = DOWNLOAD_PREPARE;
        m3u8Task = new M3U8DownloadTask(String.valueOf(taskId));
        m3u8Task.setSaveFilePath(getFilePath());
        m3u8Task.download(url, onDownloadListener);
    }

    @Override
    public boolean isSaved() {
        List<M3DownloadTask> savedTasks = LitePal.where("taskId = ?", String.valueOf(taskId)).find(M3DownloadTask.class);
        return !savedTasks.isEmpty();
    }

    public void pause() {
        if (m3u8Task != null) {
            m3u8Task.stop();
        }
    }

    /**
     * stop runs only when start has created a library task in this object; the file and row are
     * deleted either way.
     */
    public void remove() {
        if (m3u8Task != null) {
            m3u8Task.stop();
        }
        File file = new File(getFilePath());
        if (file.exists()) {
            file.delete();
        }
        delete();
    }

}
