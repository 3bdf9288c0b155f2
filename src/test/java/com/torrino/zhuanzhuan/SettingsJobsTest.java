/*
 * Robolectric tests that drive the app through its screens to check the settings area: skin
 * switching, playback and download switches, cache clearing, update prompts, help and feedback
 * with an image upload, and the agreement and about pages. Each test starts the app with
 * TestSupport.startApp and then opens screens by taps, waiting with next and waitUntil for the
 * activity the app starts. The update tests change the update the server publishes and put the old
 * one back in a finally block, so later tests in the same JVM are not affected. Many helpers come
 * from MessagesAndPointsJobsTest as static imports, and its per-test setup runs here too.
 */
package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.MessagesAndPointsJobsTest.idle;
import static com.torrino.zhuanzhuan.MessagesAndPointsJobsTest.mine;
import static com.torrino.zhuanzhuan.MessagesAndPointsJobsTest.row;
import static com.torrino.zhuanzhuan.MessagesAndPointsJobsTest.server;
import static com.torrino.zhuanzhuan.MessagesAndPointsJobsTest.text;
import static com.torrino.zhuanzhuan.MessagesAndPointsJobsTest.toast;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.core.content.ContextCompat;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.flexbox.FlexboxLayout;
import com.leibown.base.manager.UserManager;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.ui.activity.AboutUsActivity;
import com.torrino.zhuanzhuan.ui.activity.HelpAndFeedBackActivity;
import com.torrino.zhuanzhuan.ui.activity.ImagePickerActivity;
import com.torrino.zhuanzhuan.ui.activity.LoginActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.activity.RichTextActivity;
import com.torrino.zhuanzhuan.ui.activity.RankActivity;
import com.torrino.zhuanzhuan.ui.activity.SettingActivity;
import com.torrino.zhuanzhuan.ui.activity.ThemeSettingActivity;
import com.torrino.zhuanzhuan.utils.SettingConfigsUtils;
import com.torrino.zhuanzhuan.utils.SkinUtils;
import com.torrino.zhuanzhuan.widget.HorizontalItemView;
import com.torrino.zhuanzhuan.widget.dialog.UpdateDialog;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import skin.support.utils.SkinPreference;


/** Jobs 44-49: skin, playback and download settings, cache, update check, help and feedback, agreements. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsJobsTest {

    @Before
    public void clicksEnabled() throws Exception {
        new MessagesAndPointsJobsTest().clicksEnabled();
    }

    /**
     * Taps the settings entry on the mine tab, then waits up to 15 seconds for the app to start
     * SettingActivity and builds it through setup, so the returned screen is created, started and
     * resumed; it fails if no such start comes.
     */
    static SettingActivity settings(MainActivity main) {
        mine(main, R.id.item_mine_setting);
        return next(SettingActivity.class);
    }

    /**
     * The id must belong to a HorizontalItemView; any other view type makes the cast throw
     * ClassCastException.
     */
    static CompoundButton switchOf(Activity a, int item) {
        return ((HorizontalItemView) a.findViewById(item)).getSwitchButton();
    }

    /**
     * Only works while the background is a plain ColorDrawable, so each colour assertion also
     * requires the skin to set a flat colour there.
     */
    static int colour(View v) {
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void skinSwitchesDayNightAndFollowsSystem() {
        MainActivity main = TestSupport.startApp();
        SettingActivity settings = settings(main);
        settings.findViewById(R.id.item_change_theme).performClick();
        ThemeSettingActivity theme = next(ThemeSettingActivity.class);
        // The tab bar belongs to the home screen under the settings screen, so it shows whether a
        // screen that is not in front picks up the skin.
        View tabs = main.findViewById(R.id.ll_tab);
        assertEquals(Color.WHITE, colour(tabs));
        TextView row = settings.findViewById(R.id.item_user_info).findViewById(R.id.tv_hiv_title);
        assertEquals(Color.parseColor("#333333"), row.getCurrentTextColor());

        // An open ranking screen's unselected tabs follow the skin too.
        View rank = Robolectric.buildActivity(RankActivity.class).setup().get().getWindow().getDecorView();
        // The ranking screen is built directly rather than started by the app, and its tab labels
        // arrive later, so the test waits until the label is shown.
        waitUntil("ranking tabs", () -> findText(rank, "电影") != null);

        ((RadioButton) theme.findViewById(R.id.rb_theme_night)).performClick();
        // Once night is chosen, the unselected ranking tab must take the colour of the night
        // resource, read through ContextCompat for the same context.
        assertEquals(ContextCompat.getColor(main, R.color.home_tab_uncheck_text_color_night), findText(rank, "电影").getCurrentTextColor());
        assertFalse(SkinUtils.isDefaultSkin);
        assertEquals("night", SkinPreference.getInstance().getSkinName());
        // A night skin must change both the tab bar of the home screen and the content background
        // of the settings screen.
        assertEquals(Color.parseColor("#FF17181A"), colour(tabs));
        assertEquals(Color.BLACK, colour(settings.getContentView()));
        // The settings screen opened before the switch follows it; one opened after starts in it.
        assertEquals(Color.WHITE, row.getCurrentTextColor());
        SettingActivity later = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(Color.WHITE, ((TextView) later.findViewById(R.id.item_edit_phone).findViewById(R.id.tv_hiv_title)).getCurrentTextColor());

        // Following the system: the (day) system mode now, then the system's later changes.
        ((RadioButton) theme.findViewById(R.id.rb_theme_system)).performClick();
        assertTrue(SkinUtils.isDefaultSkin);
        assertEquals(Color.WHITE, colour(tabs));
        assertEquals(Color.parseColor("#333333"), row.getCurrentTextColor());
        // The current configuration is copied so that only uiMode differs; UI_MODE_TYPE_NORMAL
        // keeps the type bits alongside the night bit.
        Configuration night = new Configuration(main.getResources().getConfiguration());
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        // onConfigurationChanged is called directly, so only the home screen's own handler sees
        // the change, not Robolectric's configuration machinery.
        main.onConfigurationChanged(night);
        assertEquals(Color.parseColor("#FF17181A"), colour(tabs));
        Configuration day = new Configuration(night);
        day.uiMode = Configuration.UI_MODE_NIGHT_NO | Configuration.UI_MODE_TYPE_NORMAL;
        main.onConfigurationChanged(day);
        assertEquals(Color.WHITE, colour(tabs));
        assertTrue(SkinUtils.getFollowSystem());

        ((RadioButton) theme.findViewById(R.id.rb_theme_day)).performClick();
        main.onConfigurationChanged(night);
        assertTrue(SkinUtils.isDefaultSkin);
        assertEquals("", SkinPreference.getInstance().getSkinName());
    }

    @Test
    public void playbackAndDownloadSettingsAreKeptAndObeyed() {
        // Logging in needs the server, and the user id it yields is what the watching-list query
        // below is made with.
        TestSupport.startServer();
        TestSupport.login("13800150020");
        MainActivity main = TestSupport.startApp();
        SettingActivity settings = settings(main);
        // Defaults before any change: auto-next off and download without Wi-Fi on.
        assertFalse(switchOf(settings, R.id.item_auto_next).isChecked());
        assertTrue(switchOf(settings, R.id.item_no_wifi_download).isChecked());
        // Each click flips one switch, so all four end up opposite to their starting state.
        switchOf(settings, R.id.item_auto_next).performClick();
        switchOf(settings, R.id.item_collect_and_zhui).performClick();
        switchOf(settings, R.id.item_no_wifi_auto_play).performClick();
        switchOf(settings, R.id.item_no_wifi_download).performClick();
        // The screen is closed and a new one opened, so the checks below read the stored values,
        // not the state of the old views.
        settings.finish();

        SettingActivity again = settings(main);
        assertTrue(switchOf(again, R.id.item_auto_next).isChecked());
        assertTrue(switchOf(again, R.id.item_collect_and_zhui).isChecked());
        assertFalse(switchOf(again, R.id.item_no_wifi_auto_play).isChecked());
        assertFalse(switchOf(again, R.id.item_no_wifi_download).isChecked());
        assertTrue(SettingConfigsUtils.isAutoNext());

        // The player obeys: collecting also follows; no download off Wi-Fi (the device here is on mobile data).
        shadowOf(main.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Built directly with a movies_id extra of 14; the detail loads in the background, hence
        // the wait for the collect label.
        PlayActivity play = Robolectric.buildActivity(PlayActivity.class, new Intent(main, PlayActivity.class).putExtra("movies_id", 14)).setup().get();
        View root = play.getWindow().getDecorView();
        waitUntil("detail", () -> TestSupport.findText(root, "收藏") != null);
        root.findViewById(R.id.item_collected).performClick();
        // With collect-and-follow on, a single collect tap must put the movie in the user's
        // watching list; page 1 of size 10 must then hold exactly one entry.
        waitUntil("collected and followed", () -> MessagesAndPointsJobsTest.api().getUserWatching(1, 10, UserManager.get().getUserId())
                .blockingFirst().getData().getList().size() == 1);
        // Lets queued main-looper work finish before the next tap.
        idle();
        root.findViewById(R.id.item_cache).performClick();
        // The download tap is refused with a toast because download without Wi-Fi was switched off
        // above.
        waitUntil("download refused", () -> "当前为非wifi网络，请在设置页面设置允许非wifi网络下载".equals(toast()));
    }

    @Test
    public void clearCacheDeletesCachedFiles() throws Exception {
        MainActivity main = TestSupport.startApp();
        // A 2048-byte file under the cache directory gives the cache a known size before the
        // settings screen reads it.
        File cached = new File(main.getCacheDir(), "img/cover.bin");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        SettingActivity settings = settings(main);
        HorizontalItemView item = settings.findViewById(R.id.item_clear_cache);
        // The size shown on the item must begin with 2; the message argument lists all its texts
        // so a failure shows what was there.
        assertTrue(texts(item).toString(), texts(item).stream().anyMatch(t -> t.startsWith("2")));
        item.performClick();
        assertFalse(cached.exists());
        // The toast must begin with the cleared prefix and the size, and its ending is checked
        // separately.
        assertTrue(toast(), toast().startsWith("已清除2"));
        assertTrue(toast().endsWith("缓存"));
    }

    @Test
    public void updateOfferedAtStartAndFromSettings() {
        TestSupport.startServer();
        // Publishes a non-forced update with versionCode 10 and keeps the returned previous
        // update, which the finally block restores.
        String old = (String) server("publishAppUpdate", new Class<?>[]{String.class},
                "{\"app_update_id\": 2, \"versionCode\": 10, \"versionName\": \"1.1.0\", \"content\": \"修复若干问题\", \"url\": \"http://127.0.0.1/app.apk\", \"is_force\": 0}");
        // Declared outside the try so the final check after the restore can still tap the settings
        // screen.
        SettingActivity settings;
        try {
            MainActivity main = TestSupport.startApp();
            // The update prompt must appear by itself at start, without any tap.
            waitUntil("update at start", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertEquals("发现新版本 V1.1.0", ((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());
            assertTrue(texts(update.getWindow().getDecorView()).contains("修复若干问题"));
            update.findViewById(R.id.tv_update_confirm).performClick();
            // Confirming starts an activity whose data is the published url;
            // getNextStartedActivity also takes that intent off the queue.
            assertEquals(Uri.parse("http://127.0.0.1/app.apk"), shadowOf(main.getApplication()).getNextStartedActivity().getData());
            // A non-forced dialog closes after confirm.
            assertFalse(update.isShowing());

            settings = settings(main);
            settings.findViewById(R.id.item_update).performClick();
            // Requires a new dialog instance, so the one left from start cannot satisfy the wait.
            waitUntil("update from settings", () -> ShadowDialog.getLatestDialog() != update && ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_cancel).performClick();
            idle();
        } finally {
            server("publishAppUpdate", new Class<?>[]{String.class}, old);
        }
        // With the previous update restored, the same tap must report that no update exists.
        settings.findViewById(R.id.item_update).performClick();
        waitUntil("no update", () -> "当前版本已是最新".equals(toast()));
    }

    @Test
    public void helpAnswersAndFeedbackWithImage() throws Exception {
        MainActivity main = TestSupport.startApp();
        mine(main, R.id.item_mine_help);
        HelpAndFeedBackActivity help = next(HelpAndFeedBackActivity.class);
        // Questions load in the background; the wait holds until the adapter has at least one
        // item.
        RecyclerView rv = MessagesAndPointsJobsTest.list(help.getWindow().getDecorView());
        waitUntil("questions", () -> rv.getAdapter().getItemCount() > 0);
        View first = row(rv, "");
        TextView answer = first.findViewById(R.id.tv_content);
        // Each tap on the row toggles its answer: first shown, then hidden.
        first.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        first.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        // Pull to refresh with an answer open: the rows come back collapsed.
        first.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        pullToRefresh(help.findViewById(R.id.rv_list));
        row(rv, "");
        // Every row now on screen must either have no answer view or have it GONE.
        for (int i = 0; i < rv.getChildCount(); i++) {
            View r = rv.getChildAt(i).findViewById(R.id.tv_content);
            assertTrue("row " + i + " collapsed", r == null || r.getVisibility() == View.GONE);
        }

        // Feedback: pick an image (album → crop → compress → upload), then send.
        shadowOf(help.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Permissions are granted first so the add tap goes straight to the picker.
        help.findViewById(R.id.iv_add).performClick();
        ImagePickerActivity picker = next(ImagePickerActivity.class);
        // The picker asks the system for an image with ACTION_PICK for a result; the test answers
        // it itself.
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 64x48 PNG is written so the crop screen has an image it can decode.
        File photo = new File(picker.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // After the pick result the picker starts the crop for a result; the crop activity is
        // built from that intent and runs until it finishes itself.
        Intent crop = shadowOf(picker).getNextStartedActivityForResult().intent;
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        waitUntil("crop", cropper::isFinishing);
        // The crop's own result code and intent are handed back to the picker, as the system
        // would.
        shadowOf(picker).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        FlexboxLayout images = help.findViewById(R.id.ll_img);
        // The image view's tag turns into a String only once the upload returns; it must contain
        // the upload path.
        waitUntil("uploaded image", () -> images.getChildCount() > 0 && images.getChildAt(0).getTag() instanceof String);
        assertTrue(((String) images.getChildAt(0).getTag()).contains("/upload/"));

        // A second image whose cropped file is gone before the upload (the cache was cleared):
        // the failure shows and no image is added.
        int shown = images.getChildCount();
        help.findViewById(R.id.iv_add).performClick();
        ImagePickerActivity picker2 = next(ImagePickerActivity.class);
        Intent pick2 = shadowOf(picker2).getNextStartedActivityForResult().intent;
        shadowOf(picker2).receiveResult(pick2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop2 = shadowOf(picker2).getNextStartedActivityForResult().intent;
        UCropActivity cropper2 = Robolectric.buildActivity(UCropActivity.class, crop2).setup().get();
        waitUntil("crop", cropper2::isFinishing);
        // Deletes the cropped output after the crop but before the picker gets the result;
        // assertTrue also proves the file existed.
        assertTrue(new File(UCrop.getOutput(shadowOf(cropper2).getResultIntent()).getPath()).delete());
        shadowOf(picker2).receiveResult(crop2, shadowOf(cropper2).getResultCode(), shadowOf(cropper2).getResultIntent());
        waitUntil("upload failure shown", () -> "网络错误，请检查网络".equals(toast()));
        // After the failed upload the image count stays where it was.
        assertEquals(shown, images.getChildCount());

        // Sending checks the question text first, then the contact, and only with both set does
        // the screen finish.
        help.findViewById(R.id.tv_confirm).performClick();
        assertEquals("还未输入问题内容", toast());
        ((EditText) help.findViewById(R.id.et_content)).setText("播放时偶尔卡顿");
        // Lets queued main-looper work run before the next tap.
        idle();
        help.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请填写联系方式", toast());
        ((EditText) help.findViewById(R.id.et_other)).setText("13800150099");
        idle();
        help.findViewById(R.id.tv_confirm).performClick();
        waitUntil("sent", help::isFinishing);
        assertEquals("感谢你的反馈", toast());
    }

    /** The user pulls the list down and lets go: the refresh spinner runs until the reload ends. */
    private static void pullToRefresh(SwipeRecyclerView list) {
        // The SwipeRefreshLayout is reached through the list's status view container.
        SwipeRefreshLayout layout = list.getStatusViewContainer().getRefreshLayout();
        // Setting the spinner on first means the wait below ends only when the reload turns it
        // off.
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(layout, "mListener")).onRefresh();
        waitUntil("refreshed", () -> !layout.isRefreshing());
    }

    /**
     * Taps the first clickable span at the first place the given text occurs; a ClickableSpan must
     * cover that first character, or the [0] index throws.
     */
    static void tapSpan(TextView tv, String text) {
        Spanned s = (Spanned) tv.getText();
        int at = s.toString().indexOf(text);
        s.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(tv);
    }

    @Test
    public void agreementPrivacyAndAboutUs() {
        TestSupport.startServer();
        // Logs out first, so the header tap opens the login screen.
        UserManager.get().loginOut();
        MainActivity main = TestSupport.startApp();
        mine(main, R.id.ll_mine_header);
        LoginActivity login = next(LoginActivity.class);
        TextView protocol = login.findViewById(R.id.tv_protocol);
        // The links answer once the login screen has the system config.
        waitUntil("agreement link", () -> {
            tapSpan(protocol, "《用户服务协议》");
            // peek leaves the intent queued, so next below still finds it.
            return shadowOf(main.getApplication()).peekNextStartedActivity() != null;
        });
        RichTextActivity agreement = next(RichTextActivity.class);
        assertTrue(texts(agreement.getWindow().getDecorView()).contains("用户服务协议"));
        assertTrue(text(agreement, R.id.tv_text).contains("欢迎使用追剧神器。"));
        // The system config is already loaded here, so one tap is enough.
        tapSpan(protocol, "《隐私政策》");
        RichTextActivity privacy = next(RichTextActivity.class);
        assertTrue(text(privacy, R.id.tv_text).contains("我们仅收集提供服务所必需的信息"));
        login.finish();

        settings(main).findViewById(R.id.item_about_us).performClick();
        AboutUsActivity about = next(AboutUsActivity.class);
        waitUntil("about us", () -> text(about, R.id.tv_about_content).contains("追剧神器：好剧不错过。"));
        assertEquals("追剧神器", text(about, R.id.tv_about_name));
        assertEquals("本应用内容仅供演示。", text(about, R.id.tv_about_copyright));
    }

    /** A forced update can't be dismissed and stays up after the download opens; a missing url is refused. */
    @Test
    public void forcedUpdateStaysAndMissingUrlIsRefused() {
        // Publishes a forced update, versionCode 11, keeping the previous one for the finally
        // block.
        TestSupport.startServer();
        String old = (String) server("publishAppUpdate", new Class<?>[]{String.class},
                "{\"app_update_id\": 3, \"versionCode\": 11, \"versionName\": \"2.0.0\", \"content\": \"必须更新\", \"url\": \"http://127.0.0.1/app2.apk\", \"is_force\": 1}");
        try {
            MainActivity main = TestSupport.startApp();
            waitUntil("forced update", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            // A forced dialog hides its cancel button, ignores back, and stays up after confirm
            // opens the url.
            assertEquals(View.GONE, update.findViewById(R.id.tv_update_cancel).getVisibility());
            update.onBackPressed();
            assertTrue(update.isShowing());
            update.findViewById(R.id.tv_update_confirm).performClick();
            assertEquals(Uri.parse("http://127.0.0.1/app2.apk"), shadowOf(main.getApplication()).getNextStartedActivity().getData());
            assertTrue(update.isShowing());

            // Publishes a newer non-forced update with an empty url, so the check from settings
            // offers it.
            server("publishAppUpdate", new Class<?>[]{String.class},
                    "{\"app_update_id\": 4, \"versionCode\": 12, \"versionName\": \"2.0.1\", \"content\": \"\", \"url\": \"\", \"is_force\": 0}");
            SettingActivity settings = settings(main);
            settings.findViewById(R.id.item_update).performClick();
            // Requires a dialog other than the forced one still showing.
            waitUntil("update from settings", () -> ShadowDialog.getLatestDialog() != update);
            // Confirm with an empty url shows a refusal toast and leaves the dialog open.
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_confirm).performClick();
            assertEquals("下载地址无效", toast());
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // Restores the update that was published before this test.
            server("publishAppUpdate", new Class<?>[]{String.class}, old);
        }
    }
}
