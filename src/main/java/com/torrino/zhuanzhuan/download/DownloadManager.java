/*
 * Holds the known downloads in one in-memory list behind a lazily created single instance.
 * download turns a URL and episode details into an m3u8 or plain task, refuses a task id already
 * in the list, starts the task and adds it. init, on a new background thread, loads saved tasks of
 * both kinds from LitePal, marks interrupted ones as paused, drops unfinished m3u8 tasks and
 * clears temporary folders. The query methods read the same list.
 */
package com.torrino.zhuanzhuan.download;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.leibown.base.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.LitePal;

public class DownloadManager {
    private static final String TAG ="DownloadManager";
    // Copy-on-write, as init fills and prunes it on its own thread while screens read it.
    private List<DownloadTask> mDownloadTasks = new CopyOnWriteArrayList<>();

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return INSTANCE.downloadManager;
    }


    /**
     * The JVM initialises this holder on the first getInstance call, so exactly one manager is
     * created even when threads call getInstance together.
     */
    private static class INSTANCE {
        private static final DownloadManager downloadManager = new DownloadManager();
    }


    /**
     * Returns false without side effects for a null or empty url, and false with a toast when the
     * computed task id is already in the list; successDownloadTimes only feeds the id.
     */
    public boolean download(String url, int moviesId, String moviesName, String moviesCover, String episodesName, int episodesId, String clarity, int successDownloadTimes) {

        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The three values are joined with a separator and hashed, so movie 12 episode 3 and
        // movie 1 episode 23 get different ids, and large ids cannot overflow.
        int taskId = ("" + moviesId + "_" + episodesId + "_" + successDownloadTimes).hashCode();

        Iterator<DownloadTask> iterator = mDownloadTasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask task = iterator.next();
            if (task.getTaskId() == taskId) {
                ToastUtils.show("已存在缓存列表中");
                return false;
            }
        }

        Log.e(TAG, "createDownLoadTask:" + url);
        DownloadTask task = buildTask(url);
        task.setMovieId(moviesId);
        task.setMovieName(moviesName);
        task.setMoviesCover(moviesCover);
        task.setEpisodesName(episodesName);
        task.setClarity(clarity);
        task.setEpisodesId(episodesId);
        task.setTaskId(taskId);
        // Setters run before start because start saves the row and builds the file path from the
        // movie name, episode name and clarity.
        task.start();

        mDownloadTasks.add(task);
        return true;
    }

    public void init(final Context context) {
        new Thread() {
            @Override
            public void run() {
                //初始化临时文件夹
                File file = new File(DownloadTask.DOWNLOAD_TEMP_PATH);
                if (!file.exists()) {
                    file.mkdir();
                }

                List<DefaultDownloadTask> defaultDownloadTask = LitePal.findAll(DefaultDownloadTask.class);
                List<M3DownloadTask> m3DownloadTask = LitePal.findAll(M3DownloadTask.class);
                mDownloadTasks.addAll(defaultDownloadTask);
                mDownloadTasks.addAll(m3DownloadTask);
                // Loops over a copy, as tasks are removed from mDownloadTasks inside the loop.
                List<DownloadTask> tasks = new ArrayList<>();
                tasks.addAll(mDownloadTasks);
                for (DownloadTask task : tasks) {
                    int downloadStatus = task.getDownloadStatus();
                    // Nothing is downloading right after loading, so prepare, start and progress
                    // become pause; this and the cleared speed change only the in-memory objects,
                    // as nothing here writes them back.
                    if (downloadStatus == DownloadTask.DOWNLOAD_PREPARE || downloadStatus == DownloadTask.DOWNLOAD_START || downloadStatus == DownloadTask.DOWNLOAD_PROGRESS) {
                        task.setDownloadStatus(DownloadTask.DOWNLOAD_PAUSE);
                    }
                    task.setCurrentSpeed("");
                    // An m3u8 task in any state but complete loses its file and row and leaves the
                    // list, while plain tasks are kept whatever their status.
                    if (task instanceof M3DownloadTask) {
                        if (task.getDownloadStatus() != DownloadTask.DOWNLOAD_COMPLETE) {
                            task.remove();
                            mDownloadTasks.remove(task);
                        }

                    }
                }
                //删除临时文件
                String savePath = Environment.getExternalStorageDirectory().getPath() + File.separator + "m3u8temp";
                deleteTemp(savePath);
            }
        }.start();

    }


    /**
     * Deletes depth first, children before their directory, because File.delete does not remove a
     * directory that still has entries; listFiles returns null on an I/O error, which skips the
     * children.
     */
    private void deleteTemp(String savePath) {
        File file = new File(savePath);
        if (file.exists()) {
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                if (files != null) {
                    for (File child : files) {
                        deleteTemp(child.getAbsolutePath());
                    }
                }
            }
            file.delete();
        }
    }


    public void remove(DownloadTask task) {
        if (task != null)
            task.remove();
        mDownloadTasks.remove(task);
    }

    private DownloadTask buildTask(String url) {
        // Matches the substring anywhere in the URL, e.g. a URL ending in index.m3u8?t=1 gives an
        // M3DownloadTask, while mixed case like M3u8 falls through to a plain task.
        if (url.contains("m3u8") || url.contains("M3U8")) {
            return new M3DownloadTask(url);
        } else {
            return new DefaultDownloadTask(url);
        }
    }

    /**
     * Returns a new list, empty when no task has that movie id, in list order.
     */
    public List<DownloadTask> getTaskByMovieId(int movieId) {
        List<DownloadTask> mDownload = new ArrayList<>();
        for (int i = 0; i < mDownloadTasks.size(); i++) {
            DownloadTask downloadTask = mDownloadTasks.get(i);
            if (downloadTask.getMovieId() == movieId) {
                mDownload.add(downloadTask);
            }
        }
        return mDownload;
    }

    /**
     * Each movie id gets one inner list in list order, but groups come out in HashMap order, not
     * in the order movies were added.
     */
    public List<List<DownloadTask>> getTaskGroup() {
        Map<Integer, List<DownloadTask>> map = new HashMap<>();
        for (int i = 0; i < mDownloadTasks.size(); i++) {
            DownloadTask downloadTask = mDownloadTasks.get(i);
            int movieId = downloadTask.getMovieId();
            if (map.get(movieId) != null) {
                map.get(movieId).add(downloadTask);
            } else {
                List<DownloadTask> mDownload = new ArrayList<>();
                mDownload.add(downloadTask);
                map.put(movieId, mDownload);
            }
        }
        return new ArrayList<>(map.values());
    }
}
