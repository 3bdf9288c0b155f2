/*
 * Defines the shared state of a download and stores it as a LitePal row whose taskId column ties
 * it to the in-memory object. Subclasses call start first, which inserts the row when none has
 * this taskId, then call upDataDB after each change so the row follows. The file name and path
 * come from the movie name, episode name and clarity.
 */
package com.torrino.zhuanzhuan.download;

import android.os.Environment;
import android.util.Log;

import java.io.File;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * 下载任务
 */
public abstract class DownloadTask extends LitePalSupport {
    /**
     * Computed once when the class loads, from the external storage directory; the download and
     * temp folders sit under it.
     */
    public static String CACHE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +"HDWallPaper"+File.separator+"cache";
    public static String DOWNLOAD_PATH = CACHE_PATH + File.separator +"video-cache"+File.separator;
    public static String DOWNLOAD_TEMP_PATH = CACHE_PATH + File.separator +"temp"+File.separator;
    /**
     * Status codes: -2 error, -1 complete, 0 pause, 1 prepare, 2 start, 3 progress; subclasses
     * move through them from their listeners.
     */
    public static final int DOWNLOAD_COMPLETE = -1;
    public static final int DOWNLOAD_PAUSE = 0;
    protected String url;
    protected int taskId;
    protected double currentProgress;
    protected String currentSpeed;
    protected int downloadStatus;
    public static final int DOWNLOAD_PREPARE = 1;
    public static final int DOWNLOAD_START = 2;
    public static final int DOWNLOAD_PROGRESS = 3;
    public static final int DOWNLOAD_ERROR = -2;
    protected int movieId;
    protected int episodesId;
    protected int totalSize;
    protected String movieName;
    protected String moviesCover;
    protected String episodesName;
    protected String clarity;
    /**
     * Excluded from the table, so tasks loaded from the database always start with false.
     */
    @Column(ignore = true)
    public boolean isSelected;

    public abstract boolean isSaved();
    public abstract void pause();
    public abstract void remove();

    public DownloadTask(String url) {
        this.url = url;
    }

    public void setCurrentSpeed(String currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public double getCurrentProgress() {
        return currentProgress;
    }

    public String getCurrentSpeed() {
        return currentSpeed;
    }

    public int getDownloadStatus() {
        return downloadStatus;
    }

    public void start() {
        // The existence check keeps repeated starts from inserting a second row with the same
        // taskId.
        if (!isSaved()) {
            boolean save = save();
            Log.e("leibown", "保存：" + save);
        }
    }


    protected void upDataDB() {
        // Updates the rows by the taskId column rather than LitePal's own row id, through
        // updateAll with this object's values.
        this.updateAll("taskId = ?", String.valueOf(taskId));
    }

    public String getFileName() {
        // e.g. movie A, episode E1, clarity HD give A_E1_HD, with no extension; a null part is
        // written as null, and tasks with the same three values share one path.
        return movieName + "_" + episodesName + "_" + clarity;
    }

    public String getFilePath() {
        return DOWNLOAD_PATH + getFileName();
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public String getEpisodesName() {
        return episodesName;
    }

    public void setEpisodesName(String episodesName) {
        this.episodesName = episodesName;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public String getMoviesCover() {
        return moviesCover;
    }

    public void setMoviesCover(String moviesCover) {
        this.moviesCover = moviesCover;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public int getEpisodesId() {
        return episodesId;
    }

    public void setEpisodesId(int episodesId) {
        this.episodesId = episodesId;
    }

    public int getTotalSize() {
        return totalSize;
    }

}
