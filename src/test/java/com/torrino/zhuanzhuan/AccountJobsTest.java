/*
 * Robolectric tests that drive the app from its first screen by taps, using TestSupport to start
 * the app, step to the next started screen, log in, read issued SMS codes and poll until a
 * condition holds. Before each test, the stored token and user info are wiped, UserManager is
 * re-initialised and the shared request header and parameters are removed; after each test, Rx
 * plugins are reset. One test places a local HttpServer, Recorder, between Retrofit and the
 * configured base url. It records the token header and the token and user_id parameters of every
 * request and checks them against the login state.
 */
package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.nextScreen;
import static com.torrino.zhuanzhuan.TestSupport.smsCode;
import static com.torrino.zhuanzhuan.TestSupport.startApp;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.leibown.base.http.HttpManager;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.torrino.zhuanzhuan.manager.UserProxy;
import com.torrino.zhuanzhuan.ui.activity.*;
import com.torrino.zhuanzhuan.widget.dialog.ChooseAddressDialog;
import com.yalantis.ucrop.UCropActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.TimeUnit;

/** Jobs 1, 2, 35, 36, 39, 50 (account, profile and people), reached by taps from the app's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Runs before every test, so each test starts logged out whatever the previous test left
     * behind.
     */
    @Before
    public void freshProcess() {
        // Statics (the stored session, the shared request fields) outlive a Robolectric test; a new
        // install starts with none.
        SPUtils.getInstance().put("token", "");
        // Both keys are cleared before UserManager.init, so the fresh manager finds no stored
        // session to restore.
        SPUtils.getInstance().put("UserInfo", "");
        UserManager.init(new UserProxy());
        // Removes the session fields that an earlier login put on every request.
        freshRequests();
    }

    @After
    public void resetRx() {
        // job1 installs a TestScheduler as the computation scheduler. Without this reset, later
        // tests would get a clock that never moves.
        RxJavaPlugins.reset();
    }

    /**
     * The child at index 3 of the tab bar is the 我的 tab. The wait holds until its header is really
     * shown, and the decor view is returned for lookups by id.
     */
    private static View mineTab(MainActivity main) {
        tap(((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(3));
        waitUntil("我的 tab", () -> main.findViewById(R.id.ll_mine_header) != null && main.findViewById(R.id.ll_mine_header).isShown());
        return main.getWindow().getDecorView();
    }

    /** The list row (RecyclerView child) that shows this text. */
    private static View row(View root, String text) {
        // Fails with the searched text in the message when no row matches.
        View found = rowOrNull(root, text);
        assertNotNull("row with " + text, found);
        return found;
    }

    /**
     * Walks only shown view groups. Inside a RecyclerView it returns the direct child that holds
     * the text anywhere below it; elsewhere it keeps descending. The first match in child order
     * wins, and hidden branches or no match give null.
     */
    private static View rowOrNull(View v, String text) {
        if (v instanceof ViewGroup && v.isShown()) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                View found = v instanceof RecyclerView
                        ? (findText(child, text) != null ? child : null) : rowOrNull(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A user's tap, then the frame it leaves behind (ButterKnife takes one tap per frame). */
    private static void tap(View v) {
        // performClick returns false when the view has no click listener, so this assertion also
        // catches a view that was never wired.
        assertTrue(v.performClick());
        // Running the main looper's queued work lets the effects of the click land before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitText(Activity a, String text) {
        waitUntil(text, () -> findText(a.getWindow().getDecorView(), text) != null);
    }

    /**
     * Only the latest toast is kept, so each check has to follow the action that raised its toast.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fails with a ClassCastException if the id is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Covers the whole SMS login: the agreement gate, the link, two countdowns, the login itself
     * and the countdown stopping when the screen is destroyed.
     */
    @Test
    public void job1_loginFromMineTabWithSmsCode() {
        String phone = "13800100001";
        MainActivity main = startApp();
        tap(mineTab(main).findViewById(R.id.ll_mine_header));
        ActivityController<LoginActivity> loginScreen = nextScreen(LoginActivity.class);
        LoginActivity login = loginScreen.get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        tap(login.findViewById(R.id.tv_get_code));
        // Without the ticked agreement, the tap only shows a toast and no code is issued for the
        // number.
        assertEquals("请先阅读协议并勾选勾选框", toast());
        assertEquals(null, smsCode(phone));

        // The agreement: its words tick the box, its link opens the text the server configures.
        TextView protocol = login.findViewById(R.id.tv_protocol);
        // The first span ticks the box and the second opens the agreement, in the order the spans
        // appear in the text.
        ClickableSpan[] spans = ((Spanned) protocol.getText()).getSpans(0, protocol.length(), ClickableSpan.class);
        spans[0].onClick(protocol);
        assertTrue(((CheckBox) login.findViewById(R.id.checkbox)).isChecked());
        // The link is tapped again on each poll until a screen actually starts, since it only
        // opens once the configured text can be shown.
        waitUntil("agreement", () -> {
            spans[1].onClick(protocol);
            return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
        });
        assertEquals("用户服务协议", next(RichTextActivity.class).getTitle().toString());
        TestScheduler clock = new TestScheduler();
        // Installed before the code tap, so the countdown's timer runs on this clock and only
        // moves when advanceTimeBy is called.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        tap(login.findViewById(R.id.tv_get_code));
        waitUntil("SMS code", () -> smsCode(phone) != null);
        waitUntil("countdown start", () -> !login.findViewById(R.id.tv_get_code).isClickable());
        // One second into the sixty-second countdown the button reads 59.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitUntil("59", () -> "59".equals(text(login, R.id.tv_get_code)));
        // Another 59 seconds, 60 in total, ends the countdown: the label returns and the button is
        // clickable again.
        clock.advanceTimeBy(59, TimeUnit.SECONDS);
        waitUntil("countdown end", () -> "获取验证码".equals(text(login, R.id.tv_get_code)));
        assertTrue(login.findViewById(R.id.tv_get_code).isClickable());
        // A second code: the login below comes within its countdown.
        tap(login.findViewById(R.id.tv_get_code));
        waitUntil("second countdown", () -> !login.findViewById(R.id.tv_get_code).isClickable());
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        waitUntil("59 again", () -> "59".equals(text(login, R.id.tv_get_code)));

        tap(login.findViewById(R.id.tv_login));
        // The empty code is checked on the client, so no login request is sent.
        assertEquals("验证码不能为空", toast());
        ((EditText) login.findViewById(R.id.et_code)).setText(smsCode(phone));
        tap(login.findViewById(R.id.tv_login));
        waitUntil("login", login::isFinishing);
        assertEquals("登录成功", toast());
        // Android destroys the finished screen: its countdown ends with it.
        loginScreen.pause().stop().destroy();
        // Three more seconds after destroy would have ticked to 56 if the timer were still alive;
        // the label staying at 59 shows it stopped.
        clock.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no ticks after destroy", "59", text(login, R.id.tv_get_code));
        // The default name is 用户 plus the last four digits of the phone; this number gives 用户0001.
        waitUntil("name on 我的", () -> ("用户" + phone.substring(7)).equals(text(main, R.id.tv_mine_name)));
        assertEquals("0", text(main, R.id.tv_mine_fans_num));
    }

    @Test
    public void job2_logoutFromSettings() {
        MainActivity main = startApp();
        TestSupport.login("13800100002");
        View mine = mineTab(main);
        waitUntil("logged-in 我的", () -> "用户0002".equals(text(main, R.id.tv_mine_name)));
        tap(mine.findViewById(R.id.item_mine_setting));
        SettingActivity setting = next(SettingActivity.class);
        tap(setting.findViewById(R.id.tv_login_out));
        MainActivity restarted = next(MainActivity.class);
        // Logout restarts MainActivity with the action extra set to loginOut.
        assertEquals("loginOut", restarted.getIntent().getStringExtra("action"));
        assertFalse(UserManager.get().isLogin());
        // The original MainActivity instance also switches back to the guest hint.
        waitUntil("guest 我的", () -> main.getString(R.string.own_login_hint).equals(text(main, R.id.tv_mine_name)));
    }

    @Test
    public void job50_changePhoneScreenOpensFromSettings() {
        MainActivity main = startApp();
        TestSupport.login("13800100050");
        tap(mineTab(main).findViewById(R.id.item_mine_setting));
        tap(next(SettingActivity.class).findViewById(R.id.item_edit_phone));
        EditPhoneActivity phone = next(EditPhoneActivity.class);
        assertNotNull(findText(phone.getWindow().getDecorView(), "修改手机号"));
    }

    @Test
    public void job36_userHomePageWithListsPostsAndFollow() {
        MainActivity main = startApp();
        TestSupport.login("13800100036");
        // The child at index 1 of the tab bar is the square feed.
        tap(((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1));
        String post = "周末和朋友一起看《周末大冒险》，笑到停不下来。";
        waitUntil("square feed", () -> findText(main.getWindow().getDecorView(), post) != null);
        // The tap goes to the avatar inside the post's row, which opens the author's page, not the
        // post.
        tap(row(main.getWindow().getDecorView(), post).findViewById(R.id.ll_avatar));
        UserInfoActivity home = next(UserInfoActivity.class);
        waitText(home, "追剧达人");
        waitText(home, "周末轻松看");                       // her film list
        waitText(home, post);                               // her post
        assertNotNull(findText(home.getWindow().getDecorView(), "周末就是用来追剧的"));
        // The fans label reads as a number, a space and 粉丝; the number before the space is the
        // starting count.
        int fans = Integer.parseInt(text(home, R.id.tv_user_fans).split(" ")[0]);
        assertEquals("关注", text(home, R.id.tv_user_follow));
        tap(home.findViewById(R.id.tv_user_follow));
        waitUntil("followed", () -> "已关注".equals(text(home, R.id.tv_user_follow)));
        assertEquals("关注成功", toast());
        // Following adds one locally; for example, 12 fans become 13 粉丝 without a reload.
        assertEquals((fans + 1) + " 粉丝", text(home, R.id.tv_user_fans));

        // My own page, from the 我的 tab.
        tap(mineTab(main).findViewById(R.id.tv_mine_home));
        UserInfoActivity mine = next(UserInfoActivity.class);
        // This account has just followed one user, so its own page shows 1 关注.
        waitUntil("my page", () -> "1 关注".equals(text(mine, R.id.tv_user_attention)));
        assertEquals("我的主页", mine.getTitle().toString());
        // The follow button is hidden on the user's own page.
        assertEquals(View.GONE, mine.findViewById(R.id.tv_user_follow).getVisibility());
    }

    @Test
    public void job35_followFromPostThenFollowAndFansLists() {
        MainActivity main = startApp();
        TestSupport.login("13800100035");
        tap(((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(1));
        String post = "《迷雾追踪》节奏太紧凑了，一口气看完了更新！";
        waitUntil("square feed", () -> findText(main.getWindow().getDecorView(), post) != null);
        // Tapping the row itself, not the avatar, opens the post's detail screen.
        tap(row(main.getWindow().getDecorView(), post));
        SquareDetailsActivity detail = next(SquareDetailsActivity.class);
        waitText(detail, "影迷小王");
        assertEquals("关注", text(detail, R.id.tv_attention));
        tap(detail.findViewById(R.id.tv_attention));
        waitUntil("following", () -> "取消关注".equals(text(detail, R.id.tv_attention)));

        View mine = mineTab(main);
        // The 我的 tab's follow count picks up the follow made on the detail screen.
        waitUntil("关注 count", () -> "1".equals(text(main, R.id.tv_mine_attention_num)));
        tap(mine.findViewById(R.id.ll_mine_attention));
        MyAttentionActivity follows = next(MyAttentionActivity.class);
        assertEquals("我的关注", follows.getTitle().toString());
        waitText(follows, "影迷小王");
        tap(row(follows.getWindow().getDecorView(), "影迷小王"));
        UserInfoActivity his = next(UserInfoActivity.class);
        // Opening the followed user from the list shows the follow state already set.
        waitUntil("his page", () -> "已关注".equals(text(his, R.id.tv_user_follow)));
        tap(his.findViewById(R.id.tv_user_fans));
        MyAttentionActivity fans = next(MyAttentionActivity.class);
        assertEquals("他的粉丝", fans.getTitle().toString());
        // This account's default name shows up in the followed user's fans list.
        waitText(fans, "用户0035");

        tap(mine.findViewById(R.id.item_mine_follow));
        MyFollowActivity watching = next(MyFollowActivity.class);
        assertEquals("我的追更", watching.getTitle().toString());
    }

    @Test
    public void job39_editProfileAvatarAndFieldsSavedAndShownAgain() throws Exception {
        MainActivity main = startApp();
        TestSupport.login("13800100039");
        tap(mineTab(main).findViewById(R.id.item_mine_setting));
        SettingActivity setting = next(SettingActivity.class);
        tap(setting.findViewById(R.id.item_user_info));
        EditInfoActivity edit = next(EditInfoActivity.class);

        // Avatar: the system picker answers with a small red image, the crop screen runs.
        grantPickerPermissions();
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.png");
        // A solid red 64 by 48 image, so the avatar can later be checked by the colour of its
        // centre pixel.
        Bitmap red = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(edit.findViewById(R.id.iv_avatar));
        ImagePickerActivity picker = next(ImagePickerActivity.class);
        ShadowActivity shadowPicker = shadowOf(picker);
        // The picker starts the system ACTION_PICK for a result; its answer is then fed back by
        // hand with the file's uri.
        ShadowActivity.IntentForResult pick = shadowPicker.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowPicker.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult cropping = shadowPicker.getNextStartedActivityForResult();
        // The crop screen is really built from the picker's intent, and its result is passed back
        // to the picker once it finishes.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, cropping.intent).setup().get();
        waitUntil("crop", crop::isFinishing);
        shadowPicker.receiveResult(cropping.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The picker finishes after the upload, and then the edit screen shows the new avatar.
        waitUntil("upload", picker::isFinishing);
        waitUntil("new avatar shown", () -> isRed((ImageView) edit.findViewById(R.id.iv_avatar)));

        tap(edit.findViewById(R.id.et_sex));
        Dialog sex = ShadowDialog.getLatestDialog();
        tap(row(sex.getWindow().getDecorView(), "男"));
        assertEquals("男", text(edit, R.id.et_sex));

        tap(edit.findViewById(R.id.tv_birth));
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so month 7 is August, which appears as 08 in the field.
        date.updateDate(1995, 7, 15);
        tap(date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("1995-08-15", text(edit, R.id.tv_birth));
        // The sign is derived from the chosen day; 15 August falls within the 狮子座 range.
        waitUntil("constellation", () -> "狮子座".equals(text(edit, R.id.et_constellation)));

        tap(edit.findViewById(R.id.et_address));
        Dialog region = null;
        // The latest shown ChooseAddressDialog is kept, since other dialogs from earlier steps may
        // still be listed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            region = d instanceof ChooseAddressDialog ? d : region;
        }
        assertNotNull(region);
        final View regionView = region.getWindow().getDecorView();
        for (String place : new String[]{"浙江省", "杭州市", "西湖区"}) {
            // Each level loads after the previous tap, so every place name is waited for before it
            // is tapped.
            waitUntil(place, () -> rowOrNull(regionView, place) != null);
            tap(row(regionView, place));
        }
        assertEquals("浙江省 杭州市 西湖区", text(edit, R.id.et_address));

        ((EditText) edit.findViewById(R.id.et_name)).setText("新名字39");
        ((EditText) edit.findViewById(R.id.et_sign)).setText("只看好剧");
        tap(edit.findViewById(R.id.base_right_text));
        waitUntil("saved", edit::isFinishing);
        assertEquals("保存成功", toast());

        // The settings screen is still underneath, so reopening the edit screen reads back what
        // the server saved.
        tap(setting.findViewById(R.id.item_user_info));
        EditInfoActivity again = next(EditInfoActivity.class);
        assertEquals("新名字39", text(again, R.id.et_name));
        assertEquals("男", text(again, R.id.et_sex));
        assertEquals("1995-08-15", text(again, R.id.tv_birth));
        assertEquals("狮子座", text(again, R.id.et_constellation));
        assertEquals("浙江省 杭州市 西湖区", text(again, R.id.et_address));
        assertEquals("只看好剧", text(again, R.id.et_sign));
        waitUntil("saved avatar shown", () -> isRed((ImageView) again.findViewById(R.id.iv_avatar)));
        // The 我的 tab's name and signature follow the saved profile.
        waitUntil("我的 from the server", () -> "新名字39".equals(text(main, R.id.tv_mine_name))
                && "只看好剧".equals(text(main, R.id.tv_mine_desc)));
    }

    /** The picked image (red, after JPEG) shows in the middle of the avatar. */
    private static boolean isRed(ImageView v) {
        // Until a BitmapDrawable is set, for example while a placeholder shows, this returns
        // false.
        if (!(v.getDrawable() instanceof BitmapDrawable)) {
            return false;
        }
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        // Only the centre pixel is read, since edges may be cropped or rounded.
        int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        // The loose bounds allow for JPEG shifts; pure red (255, 0, 0) passes, and so does a
        // slightly shifted red such as (230, 20, 10).
        return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
    }

    @Test
    public void sessionFieldsReachEveryRequestAfterLoginRestartAndLeaveAfterLogout() throws Exception {
        // The recorder forwards to the current base url, and Retrofit is then pointed at the
        // recorder, so every app request passes through it.
        Recorder rec = new Recorder(RetrofitManager.getBaseUrl());
        RetrofitManager.init(rec.url());
        MainActivity main = startApp();
        // Before login, no request carries a token or user_id.
        rec.assertEach("guest", null, null);
        TestSupport.login("13800100061");
        String token = UserManager.get().getToken();
        String id = String.valueOf(UserManager.get().getUserId());
        assertFalse(token.isEmpty());

        rec.clear();
        tap(mineTab(main).findViewById(R.id.tv_mine_home));
        UserInfoActivity page = next(UserInfoActivity.class);
        waitUntil("my page", () -> "用户0061".equals(text(page, R.id.tv_user_name)));
        // The page loads several lists; waiting for at least five requests makes sure they have
        // all been recorded.
        waitUntil("page lists", () -> rec.count() >= 5);
        rec.assertEach("logged in", token, id);

        // A new process: nothing on the requests until the stored session is restored.
        freshRequests();
        UserManager.init(new UserProxy());
        rec.clear();
        tap(main.findViewById(R.id.ll_mine_fans));
        waitText(next(MyAttentionActivity.class), "我的粉丝");
        waitUntil("fans list", () -> rec.count() >= 1);
        rec.assertEach("restored", token, id);

        tap(main.findViewById(R.id.item_mine_setting));
        tap(next(SettingActivity.class).findViewById(R.id.tv_login_out));
        rec.clear();
        MainActivity home = next(MainActivity.class);
        waitUntil("home channels", () -> texts(home.getWindow().getDecorView()).contains("精选"));
        tap(((ViewGroup) home.findViewById(R.id.ll_tab)).getChildAt(1));
        // The wait needs both at least four requests and a rendered feed row before the logged-out
        // check runs.
        waitUntil("square feed", () -> rec.count() >= 4 && rowOrNull(home.getWindow().getDecorView(), "影迷小王") != null);
        rec.assertEach("logged out", null, null);
        // Port 0 chose a free port; stopping the server frees it for later tests.
        rec.server.stop(0);
    }

    @Test
    public void refusedSignInStepsLeaveTheUserLoggedOut() {
        String phone = "13800100062";
        MainActivity main = startApp();
        tap(mineTab(main).findViewById(R.id.ll_mine_fans));
        LoginActivity login = next(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone)).setText("1380010");
        tap(login.findViewById(R.id.tv_get_code));
        waitUntil("bad phone refused", () -> "请输入正确的手机号".equals(toast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(R.id.tv_get_code).isClickable());   // no countdown

        ((EditText) login.findViewById(R.id.et_phone)).setText("");
        tap(login.findViewById(R.id.tv_login));
        assertEquals("手机号不能为空", toast());

        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        tap(login.findViewById(R.id.tv_get_code));
        waitUntil("SMS code", () -> smsCode(phone) != null);
        // Adds one to the real code modulo a million and pads it to six digits, so it always
        // differs: 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(smsCode(phone)) + 1) % 1000000);
        ((EditText) login.findViewById(R.id.et_code)).setText(wrong);
        tap(login.findViewById(R.id.tv_login));
        waitUntil("wrong code refused", () -> "验证码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.get().isLogin());
        // A refused login leaves the stored token empty, as the before-each reset set it.
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertEquals(main.getString(R.string.own_login_hint), text(main, R.id.tv_mine_name));
    }

    @Test
    public void profileChecksAndACancelledPickSaveNothing() {
        MainActivity main = startApp();
        TestSupport.login("13800100063");
        tap(mineTab(main).findViewById(R.id.item_mine_setting));
        tap(next(SettingActivity.class).findViewById(R.id.item_user_info));
        EditInfoActivity edit = next(EditInfoActivity.class);
        ((EditText) edit.findViewById(R.id.et_name)).setText("");
        tap(edit.findViewById(R.id.base_right_text));
        // The nickname is checked before the birthday, so each save shows only the first missing
        // field.
        assertEquals("请输入昵称", toast());
        ((EditText) edit.findViewById(R.id.et_name)).setText("改了63");
        tap(edit.findViewById(R.id.base_right_text));
        assertEquals("请选择生日日期", toast());

        grantPickerPermissions();
        tap(edit.findViewById(R.id.iv_avatar));
        ImagePickerActivity picker = next(ImagePickerActivity.class);
        ShadowActivity.IntentForResult pick = shadowOf(picker).getNextStartedActivityForResult();
        // A cancelled pick closes the picker without starting the crop screen.
        shadowOf(picker).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isFinishing());
        // Drains every result request the picker started and checks that none of them targets the
        // crop screen.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(picker).getNextStartedActivityForResult()) != null; ) {
            assertFalse("no crop", String.valueOf(r.intent.getComponent()).contains("UCropActivity"));
        }
        assertFalse(edit.isFinishing());
    }

    /** The user allows the camera and storage when the picker asks. */
    private static void grantPickerPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Removes the token header and the token and user_id parameters that login puts on every
     * request.
     */
    private static void freshRequests() {
        HttpManager.getInstance().removeHeader("token");
        HttpManager.getInstance().removeParameter("token");
        HttpManager.getInstance().removeParameter("user_id");
    }

    /** Passes the app's requests on to the stand-in server and keeps their session fields. */
    private static final class Recorder {
        /**
         * Package-visible so the test can stop it at the end.
         */
        final HttpServer server;
        /**
         * Synchronized because the server thread adds entries while the test thread reads them.
         */
        private final List<String[]> seen = Collections.synchronizedList(new ArrayList<>());

        Recorder(String target) throws Exception {
            // Port 0 lets the system pick a free port; url() reads the chosen one back.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", ex -> {
                byte[] body = ex.getRequestBody().readAllBytes();
                // Joins the query and the body with an ampersand so one lookup finds a field
                // wherever it was sent. A missing query becomes the text null, which matches no
                // key.
                String form = ex.getRequestURI().getRawQuery() + "&" + new String(body, StandardCharsets.UTF_8);
                // Each entry is the path, the token header, the token parameter and the user_id
                // parameter, in the order assertEach reads them.
                seen.add(new String[]{ex.getRequestURI().getPath(), ex.getRequestHeaders().getFirst("token"),
                        param(form, "token"), param(form, "user_id")});
                // The leading slash of the request uri is dropped so the path appends to the
                // target base url.
                HttpURLConnection c = (HttpURLConnection) new URL(target + ex.getRequestURI().toString().substring(1)).openConnection();
                c.setRequestMethod(ex.getRequestMethod());
                // Only these two headers are copied; the others are not passed on.
                for (String h : new String[]{"token", "Content-Type"}) {
                    if (ex.getRequestHeaders().getFirst(h) != null) {
                        c.setRequestProperty(h, ex.getRequestHeaders().getFirst(h));
                    }
                }
                // A body is written only when one was received, so bodiless requests go out
                // without output.
                if (body.length > 0) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(body);
                }
                byte[] out = c.getInputStream().readAllBytes();
                // The status and length of the forwarded answer are returned as they are.
                ex.sendResponseHeaders(c.getResponseCode(), out.length);
                ex.getResponseBody().write(out);
                ex.close();
            });
            server.start();
        }

        private static String param(String form, String key) {
            for (String pair : form.split("&")) {
                // The length check turns an empty value into null; for example, token= gives null,
                // while user_id=42 gives 42. The first matching pair wins, and the value is not
                // URL-decoded.
                if (pair.startsWith(key + "=") && pair.length() > key.length() + 1) {
                    return pair.substring(key.length() + 1);
                }
            }
            return null;
        }

        String url() {
            // The trailing slash makes it usable as a Retrofit base url.
            return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }

        int count() {
            return seen.size();
        }

        void clear() {
            seen.clear();
        }

        /** Header token, parameter token and parameter user_id of each request (null: absent or empty). */
        void assertEach(String when, String token, String userId) {
            // Iterating a synchronized list needs its lock held, or a concurrent add could break
            // the loop.
            synchronized (seen) {
                // An empty record fails, so a check can never pass without having seen any
                // requests.
                assertFalse(when + ": no requests", seen.isEmpty());
                for (String[] r : seen) {
                    assertEquals(when + " header token " + r[0], token, r[1]);
                    assertEquals(when + " token " + r[0], token, r[2]);
                    assertEquals(when + " user_id " + r[0], userId, r[3]);
                }
            }
        }
    }
}
