/*
 * Shows one user's profile page. initViews works out which user to show, falling back to the
 * logged-in id when the "userId" extra is 0 or absent, and sets isSelf. It then wires the header
 * views and builds four tab fragments for that id. loadData fetches getUserHome, stores the reply
 * in user, and showUser fills the header from it. The follow button calls setUserFollow, updates
 * the cached user's follow flag and fan count from the reply, and redraws through showUser, so
 * user is the state shared by the network callbacks and the views.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.glide.GlideUtils;
import com.shizhefei.view.indicator.IndicatorViewPager;
import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.shizhefei.view.indicator.slidebar.ColorBar;
import com.shizhefei.view.indicator.transition.OnTransitionTextListener;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserDTO;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.ActivityJumpManager;
import com.torrino.zhuanzhuan.ui.adapter.PageIndicatorAdapter;
import com.torrino.zhuanzhuan.ui.fragmet.DynamicFragment;
import com.torrino.zhuanzhuan.ui.fragmet.FilmListFragment;
import com.torrino.zhuanzhuan.ui.fragmet.MovieListFragment;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页 of the user in extra "userId" (no extra = the logged-in user): the header from
 * getUserHome, follow/fans counts (opening the follow and fans lists), a follow button on other
 * users' pages, and tabs with the user's film lists, dynamics, collections and watching list.
 */
public class UserInfoActivity extends HDBaseActivity {
    /**
     * Titles line up by index with the fragments added in initTabs.
     */
    private final String[] tabs = new String[]{"片单", "动态", "收藏", "追剧"};

    /**
     * Id of the page's owner. It is 0 only when no extra was given and nobody is logged in, and
     * loadData then skips the request.
     */
    private int userId;
    /**
     * True only when someone is logged in and the shown id is theirs. It picks the title, hides
     * the follow button and chooses the list codes in onClick.
     */
    private boolean isSelf;
    /**
     * Last profile from getUserHome. It is null until that request succeeds, and follow() edits it
     * in place so the header can be redrawn without another request.
     */
    private UserDTO user;

    private ImageView ivAvatar;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvAttention;
    private TextView tvFans;
    private TextView tvZan;
    private TextView tvFollow;

    @Override
    protected void initViews() {
        super.initViews();
        int myId = UserManager.get().getUserId();
        userId = getIntent().getIntExtra("userId", 0);
        if (userId == 0) {
            userId = myId;
        }
        // The myId != 0 check stops a logged-out viewer with no extra (both ids 0) from counting
        // as the page owner.
        isSelf = myId != 0 && userId == myId;
        setTitle(isSelf ? "我的主页" : "个人主页");

        ivAvatar = findViewById(R.id.iv_user_avatar);
        tvName = findViewById(R.id.tv_user_name);
        tvDesc = findViewById(R.id.tv_user_desc);
        tvAttention = findViewById(R.id.tv_user_attention);
        tvFans = findViewById(R.id.tv_user_fans);
        tvZan = findViewById(R.id.tv_user_zan);
        tvFollow = findViewById(R.id.tv_user_follow);
        tvAttention.setOnClickListener(this);
        tvFans.setOnClickListener(this);
        tvFollow.setOnClickListener(this);
        // A user cannot follow themselves, so the button is hidden on their own page.
        tvFollow.setVisibility(isSelf ? View.GONE : View.VISIBLE);

        // initTabs must run after userId is resolved, because every fragment is created with it.
        initTabs();
    }

    private void initTabs() {
        ScrollIndicatorView tabUserInfo = findViewById(R.id.tab_user_info);
        ViewPager vpUserInfo = findViewById(R.id.vp_user_info);

        int selectColor = ContextCompat.getColor(this, R.color.main_color);
        // Unselected tab text follows the skin: the day colour for the default skin, the night
        // colour otherwise.
        int unSelectColor = ContextCompat.getColor(this, SkinUtils.isDefaultSkin ? R.color.home_tab_uncheck_text_color : R.color.home_tab_uncheck_text_color_night);
        tabUserInfo.setOnTransitionListener(new OnTransitionTextListener().setColor(selectColor, unSelectColor).setSize(16, 16));
        // Underline bar in the selected colour, 2dp thick and 15dp wide.
        ColorBar colorBar = new ColorBar(this, selectColor, DisplayUtil.dip2px(this, 2));
        colorBar.setWidth(DisplayUtil.dip2px(this, 15));
        tabUserInfo.setScrollBar(colorBar);

        // Four pages: keep them all once created.
        vpUserInfo.setOffscreenPageLimit(3);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(FilmListFragment.newInstance(3, userId));
        fragments.add(DynamicFragment.newInstance(userId));
        // The two MovieListFragment pages differ only in their first argument: 2 for the 收藏 page
        // and 4 for the 追剧 page, by tab position.
        fragments.add(MovieListFragment.newInstance(2, userId));
        fragments.add(MovieListFragment.newInstance(4, userId));
        IndicatorViewPager indicatorViewPager = new IndicatorViewPager(tabUserInfo, vpUserInfo);
        indicatorViewPager.setAdapter(new PageIndicatorAdapter(getSupportFragmentManager(), fragments, tabs));
    }

    @Override
    protected void loadData() {
        if (userId == 0) {
            // Not logged in and no user given: nothing to show.
            return;
        }
        RetrofitManager.getInstance().create(HttpService.class)
                .getUserHome(userId)
                .compose(new HttpTransformer<Root<UserDTO>>(this))
                .subscribe(new HttpObserver<UserDTO>(this) {
                    @Override
                    public void onSuccess(Root<UserDTO> root) {
                        // getData may be null, in which case showUser returns and the header keeps
                        // its layout defaults.
                        user = root.getData();
                        showUser();
                    }
                });
    }

    private void showUser() {
        if (user == null) {
            return;
        }
        GlideUtils.showImageViewToCircle(this, 0, user.getAvatar(), ivAvatar);
        tvName.setText(user.getNickname());
        // TextUtils.isEmpty covers both null and "", and either one shows the fixed placeholder
        // line.
        tvDesc.setText(TextUtils.isEmpty(user.getSignature()) ? "这个人很懒，什么都没有留下" : user.getSignature());
        tvAttention.setText(user.getFollow_num() + " 关注");
        tvFans.setText(user.getFans_num() + " 粉丝");
        tvZan.setText(user.getZan_num() + " 获赞");
        // Only is_follow == 1 counts as followed, for both the selected state and the label; any
        // other value shows 关注.
        tvFollow.setSelected(user.getIs_follow() == 1);
        tvFollow.setText(user.getIs_follow() == 1 ? "已关注" : "关注");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_user_attention:
                // 5 我的关注 / 7 他的关注
                ActivityJumpManager.starMyAttentionActivity(this, isSelf ? 5 : 7, userId);
                break;
            case R.id.tv_user_fans:
                // 6 我的粉丝 / 8 他的粉丝
                ActivityJumpManager.starMyAttentionActivity(this, isSelf ? 6 : 8, userId);
                break;
            case R.id.tv_user_follow:
                // follow() runs only when the login check returns true.
                if (UserManager.get().isLoginIfNotToLoginActivity()) {
                    follow();
                }
                break;
        }
    }

    /**
     * setUserFollow toggles on the server; the reply "关注成功" means the user is now followed.
     */
    private void follow() {
        RetrofitManager.getInstance().create(HttpService.class)
                .setUserFollow(userId)
                .compose(ProgressTransformer.<Root<List>>applyProgressBar(this))
                .compose(new HttpTransformer<Root<List>>(this))
                .subscribe(new HttpObserver<List>(this) {
                    @Override
                    public void onSuccess(Root<List> root) {
                        // The server message is shown first, even when the profile has not loaded
                        // yet and nothing else can be updated.
                        ToastUtils.show(root.getMsg());
                        if (user == null) {
                            return;
                        }
                        // The new state is read from the message text: "关注成功" means followed, and
                        // any other message is taken as not followed.
                        boolean followed = TextUtils.equals("关注成功", root.getMsg());
                        // Counts change only when the state really flips. For example, is_follow 0
                        // with 10 fans and the reply "关注成功" gives is_follow 1 and 11 fans, and a
                        // repeated "关注成功" leaves 11. Math.max keeps an unfollow at 0 fans from
                        // going to -1.
                        if (followed != (user.getIs_follow() == 1)) {
                            user.setIs_follow(followed ? 1 : 0);
                            user.setFans_num(Math.max(0, user.getFans_num() + (followed ? 1 : -1)));
                        }
                        showUser();
                    }
                });
    }

    @Override
    public int getResId() {
        return R.layout.activity_user_info;
    }
}
