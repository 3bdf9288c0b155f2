/*
 * Robolectric tests that drive the message centre, message settings, sign-in, task claiming,
 * points store and invite screens by performing clicks. Each test checks the rendered texts and
 * also the server's state through direct HttpService calls. Every test starts the server, logs in
 * one or more phones and opens MainActivity; the API helpers then act as whichever user
 * UserManager last logged in. Server-side changes the UI cannot make, such as adding an episode or
 * granting points, go through reflective server calls. Replies arrive asynchronously, so results
 * are awaited with waitUntil, while idle() only drains work already posted to the main looper.
 */
package com.torrino.zhuanzhuan;

import static com.torrino.zhuanzhuan.TestSupport.findText;
import static com.torrino.zhuanzhuan.TestSupport.login;
import static com.torrino.zhuanzhuan.TestSupport.next;
import static com.torrino.zhuanzhuan.TestSupport.texts;
import static com.torrino.zhuanzhuan.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;


import com.leibown.base.http.RetrofitManager;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.SPUtils;
import com.leibown.base.widget.swipe.SwipeRecyclerView;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.ui.activity.InviteActivity;
import com.torrino.zhuanzhuan.ui.activity.InviteTaskActivity;
import com.torrino.zhuanzhuan.ui.activity.JiFenStoreActivity;
import com.torrino.zhuanzhuan.ui.activity.LoginActivity;
import com.torrino.zhuanzhuan.ui.activity.MainActivity;
import com.torrino.zhuanzhuan.ui.activity.MessageDetailsActivity;
import com.torrino.zhuanzhuan.ui.activity.MessageListActivity;
import com.torrino.zhuanzhuan.ui.activity.MessageSettingActivity;
import com.torrino.zhuanzhuan.ui.activity.PlayActivity;
import com.torrino.zhuanzhuan.ui.activity.TaskActivity;
import com.torrino.zhuanzhuan.ui.fragmet.MessageCenterFragment;
import com.torrino.zhuanzhuan.ui.fragmet.MineFragment;
import com.torrino.zhuanzhuan.widget.dialog.ShareInviteDialog;
import com.torrino.zhuanzhuan.widget.dialog.SignDialog;

import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 37-43: the message centre, its settings, sign-in, tasks, the points store and invites. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessagesAndPointsJobsTest {

    /**
     * Runs before each test, so every test begins with TestSupport.enableTaps in force whatever
     * the previous test left behind.
     */
    @Before
    public void clicksEnabled() {
        TestSupport.enableTaps();
    }

    /**
     * A fresh HttpService proxy per call; tests call blockingFirst on its observables so each
     * reply is in hand before the next step runs.
     */
    static HttpService api() {
        return RetrofitManager.getInstance().create(HttpService.class);
    }

    /** Calls a public instance method of the running stand-in server (system class loader). */
    static Object server(String method, Class<?>[] types, Object... args) {
        try {
            // Loaded through the system class loader, so the static get() reaches the instance
            // living in that loader rather than a separate copy of the class with its own statics.
            Class<?> c = Class.forName("standin.server.StandInServer", true, ClassLoader.getSystemClassLoader());
            // get is static, hence the null receiver.
            Object s = c.getMethod("get").invoke(null);
            // getMethod matches exact parameter types, so callers pass int.class for int
            // parameters; Integer.class would not be found, while the boxed arguments are unboxed
            // by invoke.
            Method m = c.getMethod(method, types);
            return m.invoke(s, args);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown inside the server method and
            // wrapped by invoke, becomes an AssertionError and fails the test without a checked
            // throws clause.
            throw new AssertionError(e);
        }
    }

    /** Logs in again by taps with a phone that has logged in before (waits for its new code). */
    static void relogin(String phone) {
        // The code from the previous login is kept so the wait below can tell when the server has
        // issued a new one; logging in with the old code would use a stale value.
        String old = TestSupport.smsCode(phone);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        // Requests a new code for the phone typed above; the checkbox is ticked first, as the
        // screen's flow has it.
        login.findViewById(R.id.tv_get_code).performClick();
        waitUntil("new SMS code", () -> !TestSupport.smsCode(phone).equals(old));
        ((EditText) login.findViewById(R.id.et_code)).setText(TestSupport.smsCode(phone));
        login.findViewById(R.id.tv_login).performClick();
        // The login screen finishes itself once the login succeeds, so isFinishing marks the end
        // of the flow.
        waitUntil("login", login::isFinishing);
    }

    /**
     * Unread counts per category (system, fans, 追更) for the current user, read straight from the
     * server rather than from the screen.
     */
    static SimpleEntity unread() {
        return api().getUserMsgNum().blockingFirst().getData();
    }

    /** The laid-out row of a list whose texts contain this text, or null. */
    static View row(RecyclerView rv, String text) {
        // A RecyclerView creates rows only during layout, so it is measured and laid out here
        // first. 720 px is the full 360dp width at xhdpi (2x), and 2400 px gives 1200dp of height;
        // rows beyond that are not created and cannot be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 2400);
        // Only attached children are searched and the first whose texts contain the fragment wins;
        // the null return lets waitUntil lambdas poll for a row.
        for (int i = 0; i < rv.getChildCount(); i++) {
            for (String t : texts(rv.getChildAt(i))) {
                if (t.contains(text)) {
                    return rv.getChildAt(i);
                }
            }
        }
        return null;
    }

    /**
     * The rows sit in the RecyclerView wrapped inside the SwipeRecyclerView.
     */
    static RecyclerView list(View root) {
        return ((SwipeRecyclerView) root.findViewById(R.id.rv_list)).getRecyclerView();
    }

    static void idle() {
        // Runs all tasks already queued on the main looper, such as work posted by a click or a
        // dialog dismissal.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tabs are the children of ll_tab in order; these tests use index 2 for the message centre and
     * 3 for the mine page.
     */
    static void tapTab(MainActivity main, int index) {
        ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(index).performClick();
    }

    /**
     * Returns the first attached fragment of the class, so the tab must have been shown first;
     * otherwise the test fails naming the class.
     */
    static Fragment fragment(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    static PopupWindow popup() {
        // The popup menu opened by base_right_img is the latest popup window the application has
        // shown.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    // Movie 14 (城市之光), which no other job's test uses, takes the new episodes and follows here.
    @Test
    public void messageCentreCountsListsReadsEditsAndDeletes() {
        TestSupport.startServer();
        // The first phone logs in only to learn its user id, which the second phone then follows
        // to create one fans notification.
        login("13800150001");
        int me = UserManager.get().getUserId();
        login("13800150002");
        api().setUserFollow(me).blockingFirst();
        // Back to the first phone by taps, since it has logged in before and needs a fresh code.
        relogin("13800150001");
        api().setUserWatching(14).blockingFirst();
        // Following movie 14 and then adding an episode makes the server send one 追更 message; the
        // returned episode number builds the expected text.
        int episode = (Integer) server("addEpisode", new Class<?>[]{int.class}, 14);

        MainActivity main = TestSupport.startApp();
        tapTab(main, 2);
        View root = fragment(main, MessageCenterFragment.class).getView();
        String update = "你追的《城市之光》更新至第" + episode + "集啦";
        waitUntil("system and 追更 messages", () -> texts(root).contains(update) && texts(root).contains("欢迎来到追剧神器！签到、看剧、发弹幕都能赚积分。"));
        // 2 system + 1 fans + 1 追更 unread: the tab badge is their sum, the fans count its own.
        View tab = ((ViewGroup) main.findViewById(R.id.ll_tab)).getChildAt(2);
        // 2 system + 1 fans + 1 追更 = 4 on the tab badge.
        waitUntil("badge", () -> texts(tab).contains("4"));
        assertEquals("1", ((TextView) root.findViewById(R.id.tv_fans_num)).getText().toString());

        // Tapping an unread system message opens it and marks it read on the server.
        RecyclerView rv = list(root);
        View welcome = row(rv, "欢迎来到追剧神器");
        // view_read is the unread dot on a row.
        assertTrue(welcome.findViewById(R.id.view_read).isShown());
        welcome.performClick();
        MessageDetailsActivity details = next(MessageDetailsActivity.class);
        assertTrue(texts(details.getWindow().getDecorView()).contains("系统消息"));
        // Opening the message takes the unread system count from 2 down to 1.
        waitUntil("read", () -> unread().getSystem_num() == 1);

        // Edit → select the 追更 row → delete: the server drops it and the list reloads without it.
        root.findViewById(R.id.base_right_img).performClick();
        // Edit mode turns row taps into selection, so the tap below selects the 追更 row instead of
        // opening it.
        findText(popup().getContentView(), "编辑").performClick();
        row(rv, update).performClick();
        root.findViewById(R.id.tv_delete).performClick();
        // The list reloads after the delete: wait for the reloaded rows, not just the gap.
        waitUntil("deleted", () -> !texts(root).contains(update) && findText(root, "积分商城上新：免广告次数可用积分兑换。") != null);
        // The deleted 追更 message was the only unread one in its category, so the count drops to 0.
        assertEquals(0, unread().getWatching_num());

        // The fans category lists the follow and marks it read.
        root.findViewById(R.id.cl_fans).performClick();
        MessageListActivity list = next(MessageListActivity.class);
        waitUntil("fans list", () -> texts(list.getWindow().getDecorView()).contains("粉丝通知"));
        // Opening the fans list reads its one notification, taking the count from 1 to 0.
        waitUntil("fans read", () -> unread().getFans_num() == 0);
    }

    /**
     * Opens the mine tab and taps the given entry; callers then pick up the started activity with
     * next.
     */
    static View mine(MainActivity main, int entry) {
        tapTab(main, 3);
        View root = fragment(main, MineFragment.class).getView();
        root.findViewById(entry).performClick();
        return root;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static UserDTO user() {
        // The user cached by UserManager, cast to UserInfo; tests read it to see settings and
        // counters after the app refreshed them.
        return ((UserInfo) UserManager.get().getUserInfo()).getUser();
    }

    @Test
    public void messageSettingsTurnOffFollowUpdates() {
        TestSupport.startServer();
        login("13800150003");
        api().setUserWatching(14).blockingFirst();
        MainActivity main = TestSupport.startApp();
        tapTab(main, 2);
        View root = fragment(main, MessageCenterFragment.class).getView();
        root.findViewById(R.id.base_right_img).performClick();
        findText(popup().getContentView(), "消息设置").performClick();
        MessageSettingActivity settings = next(MessageSettingActivity.class);
        CompoundButton zhuigen = settings.findViewById(R.id.sb_zhuigen);
        // The 追更 switch starts on for a new user.
        assertTrue(zhuigen.isChecked());
        zhuigen.performClick();
        // Waits until the app has saved the change and re-read the user, whose cached config then
        // shows 0.
        waitUntil("config saved and read back", () -> user().getUser_config().getIs_watching_msg() == 0);
        // Only the 追更 setting changed; the like setting stays at 1.
        assertEquals(1, user().getUser_config().getIs_zan_msg());
        server("addEpisode", new Class<?>[]{int.class}, 14);
        // With the setting off, a new episode of the followed movie yields no 追更 message.
        assertEquals(0, unread().getWatching_num());
    }

    @Test
    public void dailySignInFromTasksCreditsPoints() {
        TestSupport.startServer();
        login("13800150004");
        MainActivity main = TestSupport.startApp();
        mine(main, R.id.ll_mine_sign);
        TaskActivity task = next(TaskActivity.class);
        // A new user has not signed and has a streak of 0 days.
        waitUntil("sign week", () -> text(task, R.id.tv_sign).equals("立即签到") && text(task, R.id.tv_sign_count).equals("已连续签到0天"));
        assertEquals("0", text(task, R.id.tv_jifen));
        task.findViewById(R.id.tv_sign).performClick();
        // The sign button opens a SignDialog; its confirm button sends the sign.
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign instanceof SignDialog);
        sign.findViewById(R.id.tv_sign_dialog_confirm).performClick();
        waitUntil("signed", () -> text(task, R.id.tv_sign).equals("已签到"));
        assertEquals("签到成功，获得5积分", toast());
        // A successful sign dismisses the dialog.
        assertFalse(sign.isShowing());
        // Points go from 0 to 5 and the streak from 0 to 1 day.
        waitUntil("points", () -> text(task, R.id.tv_jifen).equals("5"));
        assertEquals("已连续签到1天", text(task, R.id.tv_sign_count));
    }

    @Test
    public void finishedTaskIsClaimedForPoints() {
        TestSupport.startServer();
        login("13800150005");
        // Collecting movie 14 through the API completes the collect task, so its row shows 待领取
        // when the screen opens.
        api().setUserCollect(14).blockingFirst();
        MainActivity main = TestSupport.startApp();
        mine(main, R.id.item_mine_task);
        TaskActivity task = next(TaskActivity.class);
        RecyclerView daily = task.findViewById(R.id.rv_daily_task);
        waitUntil("tasks", () -> row(daily, "收藏一部影片") != null && row(task.findViewById(R.id.rv_new_task), "完善个人信息") != null);
        View collect = row(daily, "收藏一部影片");
        assertTrue(texts(collect).contains("待领取"));
        // The comment task is not done, so its row shows its reward of +10 rather than a claim
        // state.
        assertTrue(texts(row(daily, "发表一条评论")).contains("+10"));
        collect.performClick();
        waitUntil("claimed", () -> texts(row(daily, "收藏一部影片")).contains("已领取"));
        assertEquals("领取成功，获得5积分", toast());
        waitUntil("points", () -> text(task, R.id.tv_jifen).equals("5"));
    }

    @Test
    public void pointsStoreRefusesShortBalanceThenSells() {
        TestSupport.startServer();
        login("13800150006");
        int me = UserManager.get().getUserId();
        MainActivity main = TestSupport.startApp();
        mine(main, R.id.item_mine_jifen);
        JiFenStoreActivity store = next(JiFenStoreActivity.class);
        RecyclerView goods = store.findViewById(R.id.rv_list);
        waitUntil("goods", () -> row(goods, "免广告5次") != null);
        row(goods, "免广告5次").findViewById(R.id.tv_confirm).performClick();
        // With a balance of 0 the server refuses and reports 40 points short, so the item costs
        // 40.
        waitUntil("refusal", () -> "积分不足，还差40积分".equals(toast()));
        // Granting 45 lets the purchase go through: 45 − 40 = 5 left, checked below.
        server("grantScore", new Class<?>[]{int.class, int.class}, me, 45);
        row(goods, "免广告5次").findViewById(R.id.tv_confirm).performClick();
        waitUntil("bought", () -> "兑换成功".equals(toast()));
        waitUntil("balance", () -> text(store, R.id.tv_jifen).equals("5"));
        // The purchase adds 5 ad-free uses to the cached user.
        assertEquals(5, user().getNo_ad_num());
    }

    @Test
    public void inviteShowsQrPosterAndRecords() {
        TestSupport.startServer();
        login("13800150007");
        String code = user().getInvite_code();
        // The invitee arrives with the inviter's code, as the share link carries it.
        SPUtils.getInstance().put("inviteCode", code);
        login("13800150008");
        String invitee = user().getNickname();
        // Removed so later logins in this test do not carry the code.
        SPUtils.getInstance().remove("inviteCode");
        relogin("13800150007");
        MainActivity main = TestSupport.startApp();
        mine(main, R.id.item_mine_invite);
        InviteTaskActivity invite = next(InviteTaskActivity.class);
        // One invitee is worth 50 points on the invite screen.
        waitUntil("invite score", () -> text(invite, R.id.tv_jifen).equals("50"));
        invite.findViewById(R.id.iv_invite).performClick();
        // Drains the main looper so the dialog opened by the tap exists before it is fetched
        // below.
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_haibao).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareInviteDialog);
        assertEquals("我的邀请码：" + code + "\n扫码下载，一起追剧", ((TextView) share.findViewById(R.id.tv_invite_code)).getText().toString());
        assertNotNull(((ImageView) share.findViewById(R.id.iv_invite_qr)).getDrawable());
        // The QR image is set at once, but the poster picture loads asynchronously, hence the
        // wait.
        waitUntil("poster picture", () -> ((ImageView) share.findViewById(R.id.iv_invite_poster)).getDrawable() != null);
        share.findViewById(R.id.tv_invite_close).performClick();
        idle();
        invite.findViewById(R.id.tv_invite_history).performClick();
        InviteActivity records = next(InviteActivity.class);
        waitUntil("invitee listed", () -> texts(records.getWindow().getDecorView()).contains(invitee));
        // Two system messages reach every new user, so one more system message came with the
        // invite.
        assertEquals(1, unread().getSystem_num() - 2);
    }

    /** Logged out: the centre shows no list or badge, and every entry (settings too) asks for a login. */
    @Test
    public void loggedOutMessageCentreAsksForLogin() {
        TestSupport.startServer();
        // Clears the login so the centre is seen logged out.
        UserManager.get().loginOut();
        MainActivity main = TestSupport.startApp();
        tapTab(main, 2);
        View root = fragment(main, MessageCenterFragment.class).getView();
        RecyclerView rv = list(root);
        assertEquals(0, rv.getAdapter().getItemCount());
        root.findViewById(R.id.cl_like).performClick();
        // The like entry opens the login screen; finishing it returns to the centre for the next
        // tap.
        next(LoginActivity.class).finish();
        root.findViewById(R.id.base_right_img).performClick();
        findText(popup().getContentView(), "消息设置").performClick();
        next(LoginActivity.class);
        // Only the one login screen was started by the settings entry, and nothing after it.
        assertNull(Shadows.shadowOf(main.getApplication()).getNextStartedActivity());
    }

    /** A 追更 message opens its movie; in edit mode a tap only selects, and 全选 flips with the selection. */
    @Test
    public void messageTapOpensByTypeAndEditModeSelects() {
        TestSupport.startServer();
        login("13800150010");
        api().setUserWatching(14).blockingFirst();
        server("addEpisode", new Class<?>[]{int.class}, 14);
        MainActivity main = TestSupport.startApp();
        tapTab(main, 2);
        View root = fragment(main, MessageCenterFragment.class).getView();
        RecyclerView rv = list(root);
        // Three rows: the two system messages plus the one 追更 message.
        waitUntil("messages", () -> row(rv, "你追的《城市之光》") != null && rv.getAdapter().getItemCount() == 3);
        row(rv, "你追的《城市之光》").performClick();
        Intent play = Shadows.shadowOf(main.getApplication()).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        // A 追更 message opens PlayActivity with its movie's id in movies_id.
        assertEquals(14, play.getIntExtra("movies_id", 0));

        root.findViewById(R.id.base_right_img).performClick();
        findText(popup().getContentView(), "编辑").performClick();
        row(rv, "欢迎来到追剧神器").performClick();
        // In edit mode the tap starts no activity and only ticks the row's checkbox.
        assertNull(Shadows.shadowOf(main.getApplication()).getNextStartedActivity());
        assertTrue(((CheckBox) row(rv, "欢迎来到追剧神器").findViewById(R.id.checkbox)).isChecked());
        TextView all = root.findViewById(R.id.tv_all);
        all.performClick();
        // With every row selected, the button label turns to 取消全选; a second tap clears all
        // selections and turns it back.
        assertEquals("取消全选", all.getText().toString());
        assertTrue(((CheckBox) row(rv, "积分商城上新").findViewById(R.id.checkbox)).isChecked());
        idle();
        all.performClick();
        assertEquals("全选", all.getText().toString());
        assertFalse(((CheckBox) row(rv, "欢迎来到追剧神器").findViewById(R.id.checkbox)).isChecked());
    }

    /** A sign the server refuses (already signed elsewhere today) shows its reason and lets the user try again. */
    @Test
    public void refusedSignShowsReasonAndResetsButton() {
        TestSupport.startServer();
        login("13800150011");
        MainActivity main = TestSupport.startApp();
        mine(main, R.id.ll_mine_sign);
        TaskActivity task = next(TaskActivity.class);
        waitUntil("sign week", () -> text(task, R.id.tv_sign).equals("立即签到"));
        // Signing through the API first makes the server refuse the sign sent from the dialog.
        api().doUserSign().blockingFirst();
        task.findViewById(R.id.tv_sign).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        TextView confirm = sign.findViewById(R.id.tv_sign_dialog_confirm);
        confirm.performClick();
        waitUntil("refusal", () -> "今日已签到".equals(toast()));
        // After the refusal the confirm button shows its original text again and the dialog stays
        // open, so the user can retry.
        assertEquals("立即签到", confirm.getText().toString());
        assertTrue(sign.isShowing());
    }
}
