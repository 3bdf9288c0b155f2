/*
 * Draws the "我的" tab from the cached login user and routes its taps. initViews looks up the header
 * views, makes this fragment the click listener of every id in ENTRIES, and draws once. loadData
 * and onHiddenChanged ask UserManager for a refresh, and the LoginEvent.UserInfoChanged that
 * answers it runs showUser again on the main thread. onClick lets ids in FREE_ENTRIES straight
 * through, puts every other id through the login check, then opens the matching screen.
 */
package com.torrino.zhuanzhuan.ui.fragmet;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.glide.GlideUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserDTO;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.event.LoginEvent;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.activity.CreateFilmListActivity;
import com.torrino.zhuanzhuan.ui.activity.DownloadActivity;
import com.torrino.zhuanzhuan.ui.activity.HelpAndFeedBackActivity;
import com.torrino.zhuanzhuan.ui.activity.HistoryActivity;
import com.torrino.zhuanzhuan.ui.activity.JiFenStoreActivity;
import com.torrino.zhuanzhuan.ui.activity.LelinkActivity;
import com.torrino.zhuanzhuan.ui.activity.MyCollectedActivity;
import com.torrino.zhuanzhuan.ui.activity.MyFilmActivity;
import com.torrino.zhuanzhuan.ui.activity.MyFollowActivity;
import com.torrino.zhuanzhuan.ui.activity.SettingActivity;
import com.torrino.zhuanzhuan.ui.activity.TaskActivity;
import com.torrino.zhuanzhuan.ui.activity.UserInfoActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * "我的" tab: the user (or a login prompt), follow/fans/points, the daily sign entry and the
 * entries to the user's own screens. Entries that need an account go through the login check.
 * It redraws on LoginEvent.UserInfoChanged.
 */
public class MineFragment extends HDBaseFragment {
    /**
     * Entries that open without an account; every other entry needs a login first.
     */
    private static final int[] FREE_ENTRIES = {R.id.item_mine_download, R.id.item_mine_tv, R.id.item_mine_help, R.id.item_mine_setting};
    /**
     * Every view that gets this fragment as click listener. Each id needs a case in onClick and
     * must exist in fragment_mine, otherwise findViewById returns null and setOnClickListener
     * throws in initViews.
     */
    private static final int[] ENTRIES = {R.id.ll_mine_header, R.id.tv_mine_home, R.id.ll_mine_attention, R.id.ll_mine_fans,
            R.id.ll_mine_score, R.id.ll_mine_sign, R.id.item_mine_history, R.id.item_mine_download, R.id.item_mine_collect,
            R.id.item_mine_follow, R.id.item_mine_film, R.id.item_mine_create_film, R.id.item_mine_invite, R.id.item_mine_jifen,
            R.id.item_mine_task, R.id.item_mine_tv, R.id.item_mine_help, R.id.item_mine_setting};

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvAttentionNum;
    private TextView tvFansNum;
    private TextView tvScore;
    private TextView tvToday;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getResId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initViews() {
        super.initViews();
        showStatusBar();
        // getView() must already be non-null here, meaning the fragment's view has been created;
        // otherwise every lookup below throws.
        View root = getView();
        ivAvatar = root.findViewById(R.id.iv_mine_avatar);
        tvName = root.findViewById(R.id.tv_mine_name);
        tvDesc = root.findViewById(R.id.tv_mine_desc);
        tvAttentionNum = root.findViewById(R.id.tv_mine_attention_num);
        tvFansNum = root.findViewById(R.id.tv_mine_fans_num);
        tvScore = root.findViewById(R.id.tv_mine_score);
        tvToday = root.findViewById(R.id.tv_mine_today);
        for (int id : ENTRIES) {
            root.findViewById(id).setOnClickListener(this);
        }
        showUser();
    }

    @Override
    protected void loadData() {
        // Fresh points and counts; the answer arrives as LoginEvent.UserInfoChanged.
        UserManager.get().refreshUserInfo();
    }

    private void showUser() {
        UserDTO user = null;
        // A user is shown only when someone is logged in and UserInfo is cached; the cast requires
        // UserManager to hold this app's UserInfo type.
        if (UserManager.get().isLogin() && UserManager.get().getUserInfo() != null) {
            user = ((UserInfo) UserManager.get().getUserInfo()).getUser();
        }
        // When logged out or with no cached user, placeholders are shown, with "-" for every count
        // instead of 0.
        if (user == null) {
            ivAvatar.setImageResource(R.drawable.own_shape_avatar);
            tvName.setText(R.string.own_login_hint);
            tvDesc.setText(R.string.own_login_desc);
            tvAttentionNum.setText("-");
            tvFansNum.setText("-");
            tvScore.setText("-");
            tvToday.setText("积分可兑换免广告等福利");
            return;
        }
        GlideUtils.showImageViewToCircle(getContext(), 0, user.getAvatar(), ivAvatar);
        tvName.setText(user.getNickname());
        tvDesc.setText(TextUtils.isEmpty(user.getSignature()) ? "这个人很懒，什么都没有留下" : user.getSignature());
        tvAttentionNum.setText(String.valueOf(user.getFollow_num()));
        tvFansNum.setText(String.valueOf(user.getFans_num()));
        tvScore.setText(String.valueOf(user.getHave_score()));
        // today_score fills the sentence, so 5 shows 今日已获得5个积分.
        tvToday.setText("今日已获得" + user.getToday_score() + "个积分");
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread whichever thread posted the event, so the views
     * can be touched here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(LoginEvent.UserInfoChanged changed) {
        showUser();
    }

    @Override
    protected boolean isRegisterEventBus() {
        // Without registration onUserInfoChanged never receives the event, and the tab would keep
        // showing old data after a login or refresh.
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tab is shown and hidden, not recreated: refresh the points when it comes back.
        if (!hidden && UserManager.get().isLogin()) {
            UserManager.get().refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Free entries skip the check. For any other id, a false login check ends the click here
        // without opening anything.
        if (!isFree(id) && !UserManager.get().isLoginIfNotToLoginActivity()) {
            return;
        }
        switch (id) {
            case R.id.ll_mine_header:
            case R.id.tv_mine_home:
                // No extra: UserInfoActivity shows the logged-in user.
                startNext(UserInfoActivity.class);
                break;
            case R.id.ll_mine_attention:
                // The same list codes UserInfoActivity uses on the owner's own page, 5 for follows
                // and 6 for fans, with the logged-in id.
                ActivityJumpManager.starMyAttentionActivity(getContext(), 5, UserManager.get().getUserId());
                break;
            case R.id.ll_mine_fans:
                ActivityJumpManager.starMyAttentionActivity(getContext(), 6, UserManager.get().getUserId());
                break;
            case R.id.ll_mine_score:
            // Pairs of ids share a target: the score block and the 积分 entry both open the store,
            // and the sign block and the 任务 entry both open TaskActivity.
            case R.id.item_mine_jifen:
                startNext(JiFenStoreActivity.class);
                break;
            case R.id.ll_mine_sign:
            case R.id.item_mine_task:
                startNext(TaskActivity.class);
                break;
            case R.id.item_mine_history:
                startNext(HistoryActivity.class);
                break;
            case R.id.item_mine_download:
                startNext(DownloadActivity.class);
                break;
            case R.id.item_mine_collect:
                startNext(MyCollectedActivity.class);
                break;
            case R.id.item_mine_follow:
                startNext(MyFollowActivity.class);
                break;
            case R.id.item_mine_film:
                startNext(MyFilmActivity.class);
                break;
            case R.id.item_mine_create_film:
                startNext(CreateFilmListActivity.class);
                break;
            case R.id.item_mine_invite:
                ActivityJumpManager.startInviteTaskActivity(getContext());
                break;
            case R.id.item_mine_tv:
                startNext(LelinkActivity.class);
                break;
            case R.id.item_mine_help:
                startNext(HelpAndFeedBackActivity.class);
                break;
            case R.id.item_mine_setting:
                startNext(SettingActivity.class);
                break;
        }
    }

    /**
     * Linear scan of the four free ids; any id not listed needs a login.
     */
    private static boolean isFree(int id) {
        for (int free : FREE_ENTRIES) {
            if (free == id) {
                return true;
            }
        }
        return false;
    }
}
