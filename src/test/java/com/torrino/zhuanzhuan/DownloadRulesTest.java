/*
 * Checks the download layer's rules without the UI. M3DownloadTask's listener writes each callback
 * into its LitePal row. DownloadManager.download keeps apart two tasks whose movie and episode ids
 * read alike when joined. init restores saved tasks: running ones come back paused, and unfinished
 * m3u8 tasks are dropped with their files. A @Before step waits for the start-up restore thread,
 * so no test races it. row saves a minimal task for the tests to build on.
 */
package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.hdl.m3u8.bean.OnDownloadListener;
import com.torrino.zhuanzhuan.download.DefaultDownloadTask;
import com.torrino.zhuanzhuan.download.DownloadManager;
import com.torrino.zhuanzhuan.download.DownloadTask;
import com.torrino.zhuanzhuan.download.M3DownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The rules job 21 rests on: a task's status and progress steps, and the restore at start. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    @Before
    public void startUpRestoreDone() {
        // The restore App.onCreate started runs on a thread of its own: wait for it to end.
        waitUntil("start-up restore", () -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith(DownloadManager.class.getName() + "$")));
    }

    /**
     * Sets the fields the tests read, saves the task and fails at once if LitePal refuses the row.
     * The same object is returned so callers can use its file path.
     */
    private static <T extends DownloadTask> T row(T task, int taskId, int movieId, int status) {
        task.setTaskId(taskId);
        task.setMovieId(movieId);
        task.setMovieName("m" + taskId);
        task.setEpisodesName("e");
        task.setClarity("c");
        task.setDownloadStatus(status);
        assertTrue(task.save());
        return task;
    }

    @Test
    public void m3u8StepsAreWrittenToTheTaskRow() {
        M3DownloadTask task = row(new M3DownloadTask("http://x/a.m3u8"), 41, 4, DownloadTask.DOWNLOAD_PAUSE);
        // The listener is private; it is called directly here in place of the m3u8 library's
        // callbacks.
        OnDownloadListener steps = ReflectionHelpers.getField(task, "onDownloadListener");
        // Sets the private m3u8Task field to a library task with the same id, 41, before any
        // callback runs.
        ReflectionHelpers.setField(task, "m3u8Task", new com.hdl.m3u8.M3U8DownloadTask("41"));
        steps.onStart();
        // The stored progress 0.25 matches 1 of 4.
        steps.onDownloading(100, 4, 1);
        M3DownloadTask stored = LitePal.where("taskId = ?", "41").find(M3DownloadTask.class).get(0);
        assertEquals(DownloadTask.DOWNLOAD_START, stored.getDownloadStatus());
        assertEquals(0.25, stored.getCurrentProgress(), 1e-9);
        // 2048 bytes is 2048 / 1024 = 2 KB, written with two decimals and a per-second unit.
        steps.onProgress(2048);
        assertEquals("2.00KB/s", LitePal.where("taskId = ?", "41").find(M3DownloadTask.class).get(0).getCurrentSpeed());
        steps.onSuccess();
        assertEquals(DownloadTask.DOWNLOAD_COMPLETE, LitePal.where("taskId = ?", "41").find(M3DownloadTask.class).get(0).getDownloadStatus());
        // An error after success still overwrites the status: the row holds the last callback's
        // status.
        steps.onError(new RuntimeException());
        assertEquals(DownloadTask.DOWNLOAD_ERROR, LitePal.where("taskId = ?", "41").find(M3DownloadTask.class).get(0).getDownloadStatus());
    }

    @Test
    public void movie1Episode23AndMovie12Episode3AreTwoTasks() {
        DownloadManager manager = DownloadManager.getInstance();
        // Snapshot of any existing tasks, so the finally block removes only what this test added.
        List<DownloadTask> before = new ArrayList<>(manager.getTaskByMovieId(1));
        before.addAll(manager.getTaskByMovieId(12));
        try {
            assertTrue(manager.download("http://127.0.0.1:9/1_23.mp4", 1, "m1", "", "第23集", 23, "标清", 0));
            assertTrue("not a duplicate of movie 1 episode 23",
                    manager.download("http://127.0.0.1:9/12_3.mp4", 12, "m12", "", "第3集", 3, "标清", 0));
            // Movie 12 has exactly one task, the one just added.
            assertEquals(1, manager.getTaskByMovieId(12).size());
        } finally {
            List<DownloadTask> added = new ArrayList<>(manager.getTaskByMovieId(1));
            added.addAll(manager.getTaskByMovieId(12));
            // What remains is the tasks this test created, which are then removed through the
            // manager.
            added.removeAll(before);
            for (DownloadTask task : added) {
                manager.remove(task);
            }
        }
    }

    @Test
    public void restoreAtStartPausesRunningTasksAndDropsUnfinishedM3u8() throws Exception {
        List<?> memory = ReflectionHelpers.getField(DownloadManager.getInstance(), "mDownloadTasks");
        // Emptied so only the rows saved below can come back from init.
        memory.clear();
        // Two mp4 tasks for movie 1 (one in progress, one complete) and two m3u8 tasks for movie 2
        // (one started, one complete).
        row(new DefaultDownloadTask("http://x/1.mp4"), 11, 1, DownloadTask.DOWNLOAD_PROGRESS);
        row(new DefaultDownloadTask("http://x/2.mp4"), 12, 1, DownloadTask.DOWNLOAD_COMPLETE);
        M3DownloadTask unfinished = row(new M3DownloadTask("http://x/3.m3u8"), 21, 2, DownloadTask.DOWNLOAD_START);
        row(new M3DownloadTask("http://x/4.m3u8"), 22, 2, DownloadTask.DOWNLOAD_COMPLETE);
        // An output file and a segment under m3u8temp/21 stand on disk for the unfinished m3u8
        // task.
        File partial = new File(unfinished.getFilePath());
        partial.getParentFile().mkdirs();
        assertTrue(partial.createNewFile());
        File temp = new File(Environment.getExternalStorageDirectory(), "m3u8temp/21/0.ts");
        temp.getParentFile().mkdirs();
        assertTrue(temp.createNewFile());

        DownloadManager.getInstance().init(RuntimeEnvironment.getApplication());
        // Restore is done once movie 2 has its one surviving task and the whole m3u8temp
        // directory, the segment's grandparent, is gone.
        waitUntil("restore", () -> DownloadManager.getInstance().getTaskByMovieId(2).size() == 1
                && !temp.getParentFile().getParentFile().exists());

        List<DownloadTask> mp4 = DownloadManager.getInstance().getTaskByMovieId(1);
        assertEquals(2, mp4.size());
        // The in-progress mp4 comes back paused; the complete one is unchanged.
        assertEquals("a running task comes back paused", DownloadTask.DOWNLOAD_PAUSE, mp4.get(0).getDownloadStatus());
        assertEquals(DownloadTask.DOWNLOAD_COMPLETE, mp4.get(1).getDownloadStatus());
        // Only task 22, the complete m3u8, survives. Task 21 loses its row and its output file.
        assertEquals(22, DownloadManager.getInstance().getTaskByMovieId(2).get(0).getTaskId());
        assertTrue(LitePal.where("taskId = ?", "21").find(M3DownloadTask.class).isEmpty());
        assertFalse(partial.exists());
    }
}
