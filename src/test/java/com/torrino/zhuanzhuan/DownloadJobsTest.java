/*
 * Drives the app end to end under Robolectric by taps: from the home feed to a movie's play
 * screen, then caching an episode. Each test then checks what the download screens show, the
 * LitePal rows and the file on disk. setUp empties DownloadManager's in-memory task list, gives
 * storage free space and permissions, and binds FileDownloader's service so an mp4 download really
 * runs in the VM. tapRow, row and shown find views by text or id. openPlay and cacheCurrentEpisode
 * chain them into the path that starts a download. The tests follow one mp4 through pause, resume,
 * a refused duplicate, offline play, a restart and deletion, and one m3u8 from a second source.
 */
package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leibown.base.utils.Utils;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.torrino.zhuanzhuan.download.DefaultDownloadTask;
import com.torrino.zhuanzhuan.download.DownloadManager;
import com.torrino.zhuanzhuan.download.M3DownloadTask;
import com.torrino.zhuanzhuan.play.PlayManager;
import com.torrino.zhuanzhuan.widget.dialog.ChooseSourceDialog;
import com.torrino.zhuanzhuan.download.DownloadTask;
import com.torrino.zhuanzhuan.ui.activity.DownloadActivity;
import com.torrino.zhuanzhuan.ui.activity.DownloadTaskActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayLocalActivity;
import com.torrino.zhuanzhuan.widget.dialog.DownloadDialog;

import org.junit.Before;
import org.litepal.LitePal;
import org.robolectric.util.ReflectionHelpers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** Job 21: download an episode (mp4 through FileDownloader, m3u8), manage it, play it offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A new process: no tasks of an earlier test in this VM are held in memory.
        ((List<?>) ReflectionHelpers.getField(DownloadManager.getInstance(), "mDownloadTasks")).clear();
        // The device's storage has room (Robolectric reports 0 free bytes unless told).
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 100000, 90000, 90000);
        // Granted ahead, so any runtime check for external storage answers granted and no
        // permission prompt stands in the way.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Android would create FileDownloader's download service (declared in the manifest) when the
        // library binds to it; Robolectric hands the binder of a service it created.
        Intent intent = new Intent(app, FileDownloadService.SeparateProcessService.class);
        // Runs the service through create, as the system would before a bind.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, intent).create().get();
        // Any bindService for this ComponentName now receives this instance's binder, so
        // FileDownloader talks to a service living in the same VM.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(intent));
    }

    /** Taps the list row that shows this text. */
    static void tapRow(View root, String text) {
        // Clicks the RecyclerView's direct child, the view that carries the row's click handling,
        // not the text view itself.
        row(root, text).performClick();
    }

    /** The list row that shows this text, as the next frame shows it. */
    static View row(View root, String text) {
        // Callers wait for the text first; if it is absent, findText gives null and the climb
        // below fails.
        View v = findText(root, text);
        // Climbs until the parent is the list, leaving v as the row view that holds the text.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        // Lays the list out as the next frame would, so the row shows the adapter's latest state.
        RecyclerView rv = (RecyclerView) v.getParent();
        // Measures at the list's current size with EXACTLY specs, so layout binds pending adapter
        // changes without resizing the list.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
        // Looks the text up again after layout, because rebinding may have moved it into a
        // different row view.
        v = findText(rv, text);
        // Returns the list's direct child, as tapRow and the progress checks need.
        while (v.getParent() != rv) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Searches depth first and returns the first view with the id that isShown. Hidden views with
     * the same id, which findViewById could return first, are skipped. Returns null if none is
     * shown.
     */
    static View shown(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = shown(((ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From the home feed to the movie's play screen, then 缓存 → the dialog → 确定. */
    static PlayActivity openPlay(MainActivity main, String movie) {
        View root = main.getWindow().getDecorView();
        // The movie's title appears once the home feed has loaded.
        waitUntil("feed", () -> findText(root, movie) != null);
        tapRow(root, movie);
        PlayActivity play = next(PlayActivity.class);
        // A current position of 0 or more means PlayManager has picked an episode, which the cache
        // button acts on.
        waitUntil("episode", () -> PlayManager.getInstance().getCurrentPos() >= 0);
        return play;
    }

    static void cacheCurrentEpisode(PlayActivity play) {
        // Uses shown, not findViewById, so the visible cache item gets the click.
        shown(play.getWindow().getDecorView(), R.id.item_cache).performClick();
        // Waits for the dialog to be both the latest one and showing before reaching into it.
        waitUntil("download dialog", () -> ShadowDialog.getLatestDialog() instanceof DownloadDialog
                && ShadowDialog.getLatestDialog().isShowing());
        // tv_confirm is looked up in the dialog, not in the activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void downloadMp4ManageItPlayItOfflineAndKeepItOverARestart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = TestSupport.startApp();
        TestSupport.login("13800130001");
        PlayActivity play = openPlay(main, "都市微光");
        cacheCurrentEpisode(play);
        // Confirming the dialog opens the download list, one row per movie.
        DownloadActivity downloads = next(DownloadActivity.class);
        View dRoot = downloads.getWindow().getDecorView();
        // While it downloads (the server sends 1 KB every 200 ms), its row in the movie's tasks pauses and resumes by taps.
        waitUntil("group row", () -> findText(dRoot, "都市微光") != null);
        tapRow(dRoot, "都市微光");
        View tRoot = next(DownloadTaskActivity.class).getWindow().getDecorView();
        // Taken after the row tap, when movie 2's single task exists; its file path is checked at
        // the end.
        DownloadTask task = DownloadManager.getInstance().getTaskByMovieId(2).get(0);
        // The pattern takes two digits, the first 1 to 9, so the row shows from 10% to 99%. This
        // proves the task is partway when the next tap pauses it.
        waitUntil("progress", () -> texts(row(tRoot, "第1集 默认")).stream().anyMatch(t -> t.matches("缓存中：[1-9]\\d%")));
        // A tap on a running row pauses it; the same tap on a paused row resumes it at 152.
        tapRow(tRoot, "第1集 默认");
        waitUntil("paused", () -> findText(row(tRoot, "第1集 默认"), "暂停中") != null);
        int part = ((ProgressBar) row(tRoot, "第1集 默认").findViewById(R.id.pb_download)).getProgress();
        // The whole file is 4248 bytes. At 1 KB every 200 ms it takes about 1 s, so 1.2 s without
        // a pause would have finished it. An unchanged bar after the wait proves the pause held.
        long later = System.currentTimeMillis() + 1200;
        waitUntil("a while", () -> System.currentTimeMillis() > later);
        assertTrue("stopped partway: " + part, part > 0 && part < 100 && findText(row(tRoot, "第1集 默认"), "暂停中") != null);
        assertEquals(part, ((ProgressBar) row(tRoot, "第1集 默认").findViewById(R.id.pb_download)).getProgress());
        tapRow(tRoot, "第1集 默认");
        // The size text comes from the same Utils.getPrintSize the app uses, applied to the file's
        // 4248 bytes.
        waitUntil("task row", () -> texts(row(tRoot, "第1集 默认")).containsAll(Arrays.asList("第1集 默认", "已完成", Utils.getPrintSize(4248))));
        waitUntil("finished", () -> texts(dRoot).containsAll(Arrays.asList("都市微光", "缓存完成  1个视频", "已完成")));
        // The first pb_download under the download list's root is the movie group's bar, which
        // shows 100 once all its tasks finish.
        assertEquals(100, ((ProgressBar) dRoot.findViewById(R.id.pb_download)).getProgress());
        File file = new File(task.getFilePath());
        assertArrayEquals("the server's mp4, byte for byte, across the pause",
                java.nio.file.Files.readAllBytes(new File("stubs/server/data/media/video/sample.mp4").toPath()), java.nio.file.Files.readAllBytes(file.toPath()));

        // The same episode again is refused.
        ShadowToast.reset();
        cacheCurrentEpisode(play);
        waitUntil("refusal", () -> "已存在缓存列表中".equals(ShadowToast.getTextOfLatestToast()));
        // Still one stored mp4 task: the refused request added no row.
        assertEquals(1, LitePal.findAll(DefaultDownloadTask.class).size());

        // A finished task plays offline.
        tapRow(tRoot, "第1集 默认");
        PlayLocalActivity local = next(PlayLocalActivity.class);
        // Offline play uses the downloaded file's path as the URL.
        assertEquals(file.getPath(), PlayManager.getInstance().getCurrentUrl());
        // The keep-screen-on window flag is taken as the sign that the local player screen has set
        // itself up.
        waitUntil("offline playback", () -> (local.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        // A restart: the process's memory is gone, App.onCreate restores the tasks from LitePal.
        ((List<?>) ReflectionHelpers.getField(DownloadManager.getInstance(), "mDownloadTasks")).clear();
        app.onCreate();
        MainActivity main2 = TestSupport.startApp();
        // The home screen's download icon; shown skips hidden views with this id.
        shown(main2.getWindow().getDecorView(), R.id.icon_download).performClick();
        View d2 = next(DownloadActivity.class).getWindow().getDecorView();
        waitUntil("restored task", () -> texts(d2).containsAll(Arrays.asList("都市微光", "已完成")));

        // Edit, select, delete: the task, its row and its file are gone.
        tapRow(d2, "都市微光");
        DownloadTaskActivity tasks2 = next(DownloadTaskActivity.class);
        View t2 = tasks2.getWindow().getDecorView();
        waitUntil("task row", () -> findText(t2, "第1集 默认") != null);
        // In edit mode a row tap selects the row instead of opening it, and the delete button
        // counts the selection.
        findText(t2, "编辑").performClick();
        tapRow(t2, "第1集 默认");
        assertEquals("删除（1）", ((TextView) t2.findViewById(R.id.tv_delete)).getText().toString());
        t2.findViewById(R.id.tv_delete).performClick();
        waitUntil("empty list", () -> findText(t2, "第1集 默认") == null);
        // Deletion empties the manager's groups, the LitePal table and the disk.
        assertTrue(DownloadManager.getInstance().getTaskGroup().isEmpty());
        assertTrue(LitePal.findAll(DefaultDownloadTask.class).isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void downloadM3u8FromTheOtherSource() {
        MainActivity main = TestSupport.startApp();
        TestSupport.login("13800130002");
        PlayActivity play = openPlay(main, "春日来信");
        // Opens the source chooser dialog on the play screen.
        shown(play.getWindow().getDecorView(), R.id.item_source).performClick();
        waitUntil("source dialog", () -> ShadowDialog.getLatestDialog() instanceof ChooseSourceDialog);
        View sources = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitUntil("sources", () -> findText(sources, "高清线路") != null);
        tapRow(sources, "高清线路");
        // The episode list is reloaded for the chosen source. Its first episode carrying
        // players_id 2 shows the switch took effect.
        waitUntil("episode of the new source", () -> PlayManager.getInstance().getCurrentPos() >= 0
                && PlayManager.getInstance().getEpisodesList().get(0).getPlayers_id() == 2);
        cacheCurrentEpisode(play);
        View dRoot = next(DownloadActivity.class).getWindow().getDecorView();
        waitUntil("finished", () -> texts(dRoot).containsAll(Arrays.asList("春日来信", "已完成")));
        List<M3DownloadTask> rows = LitePal.findAll(M3DownloadTask.class);
        assertEquals(1, rows.size());
        assertEquals(DownloadTask.DOWNLOAD_COMPLETE, rows.get(0).getDownloadStatus());
        // Three segments of 2256 bytes each, joined into one file of 6768 bytes.
        assertEquals("three segments merged", 3 * 2256, new File(rows.get(0).getFilePath()).length());
        tapRow(dRoot, "春日来信");
        View tRoot = next(DownloadTaskActivity.class).getWindow().getDecorView();
        // The row is found by its status text; the size text equals getPrintSize(6768).
        waitUntil("task row", () -> texts(row(tRoot, "已完成")).contains(Utils.getPrintSize(3 * 2256)));
        assertEquals(100, ((ProgressBar) row(tRoot, "已完成").findViewById(R.id.pb_download)).getProgress());
    }
}
