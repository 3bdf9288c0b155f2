/*
 * Downloads a single file through the FileDownloader library and keeps the task's row in the
 * LitePal database in step with it. start first saves the row through the base class, then creates
 * a FileDownloader task once and reuses it on later starts. Each listener callback sets the
 * status, plus progress fields on the progress path, then calls upDataDB so the row follows. pause
 * acts only after start has created the FileDownloader task in this object; remove also deletes
 * the saved file and the row either way.
 */
package com.torrino.zhuanzhuan.download;

import android.util.Log;

import com.leibown.base.utils.Utils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.util.List;

import org.litepal.LitePal;

public class DefaultDownloadTask extends DownloadTask {
    private static final String TAG = DefaultDownloadTask.class.getSimpleName();
    private BaseDownloadTask baseDownloadTask;

    public DefaultDownloadTask() {
        super(null);
    }

    public DefaultDownloadTask(String url) {
        super(url);
    }

    /**
     * Field initialisers run before the constructor body, so the listener exists before any start
     * call; it writes to the outer task through DefaultDownloadTask.this.
     */
    FileDownloadListener fileDownloadListener = new FileDownloadSampleListener() {
        @Override
        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DefaultDownloadTask.this.downloadStatus = DefaultDownloadTask.DOWNLOAD_PREPARE;
            Log.e(TAG, "pending");
            upDataDB();
        }

        @Override
        protected void started(BaseDownloadTask task) {
            DefaultDownloadTask.this.downloadStatus = DOWNLOAD_START;
            Log.e(TAG, "started");
            upDataDB();
        }

        @Override
        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DefaultDownloadTask.this.downloadStatus = DOWNLOAD_PROGRESS;
            // The cast makes this a double division, e.g. 512000 of 2048000 bytes gives 0.25; a
            // totalBytes of 0 gives NaN or Infinity instead of an exception.
            DefaultDownloadTask.this.currentProgress = (double) soFarBytes / totalBytes;
            DefaultDownloadTask.this.totalSize = totalBytes;
            // The speed is scaled by 1024 before formatting, e.g. 250 becomes 256000.
            DefaultDownloadTask.this.currentSpeed = Utils.getPrintSize(task.getSpeed() * 1024);
            Log.e(TAG, "progress:" + currentProgress + "_" + currentSpeed);
            upDataDB();
        }

        @Override
        protected void completed(BaseDownloadTask task) {
            DefaultDownloadTask.this.downloadStatus = DOWNLOAD_COMPLETE;
            // FileDownloader need not report a last progress step, so the finished size is set here.
            DefaultDownloadTask.this.currentProgress = 1;
            DefaultDownloadTask.this.totalSize = task.getSmallFileTotalBytes();
            Log.e(TAG, "completed");
            upDataDB();
        }

        @Override
        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            DefaultDownloadTask.this.downloadStatus = DOWNLOAD_PAUSE;
            Log.e(TAG, "paused");
            upDataDB();
        }

        @Override
        protected void error(BaseDownloadTask task, Throwable e) {
            DefaultDownloadTask.this.downloadStatus = DOWNLOAD_ERROR;
            Log.e(TAG, "error");
            upDataDB();
        }
    };

    @Override
    public void start() {
        super.start();
        // The first start builds the task with three automatic retries, a 400 ms minimum speed
        // update interval and 300 progress callback times; later starts call reuse so the same
        // task object can be started again.
        if (baseDownloadTask == null) {
            baseDownloadTask = FileDownloader.getImpl().create(url);
            baseDownloadTask.setPath(getFilePath())
                    .setAutoRetryTimes(3)
                    .setMinIntervalUpdateSpeed(400)
                    .setCallbackProgressTimes(300)
                    .setTag(url)
                    .setListener(fileDownloadListener)
                    .start();
        } else {
            baseDownloadTask.reuse();
            baseDownloadTask.start();
        }

    }

    @Override
    public boolean isSaved() {
        List<DefaultDownloadTask> savedTasks = LitePal.where("taskId = ?", String.valueOf(taskId)).find(DefaultDownloadTask.class);
        return !savedTasks.isEmpty();
    }

    public void pause() {
        if (baseDownloadTask != null) {
            baseDownloadTask.pause();
        }
    }

    public void remove() {
        if (baseDownloadTask != null) {
            // clear drops FileDownloader's stored record for this id and path before the file and
            // the database row are deleted.
            FileDownloader.getImpl().clear(baseDownloadTask.getId(), baseDownloadTask.getPath());
        }

        File file = new File(getFilePath());
        if (file.exists()) {
            file.delete();
        }

        delete();
    }


}
