/*
 * Points screen: shows the user's balance and today's gain, a seven-column sign-in grid, a
 * server-supplied list of daily tasks and a locally built list of one-time tasks, and lets the
 * user claim rewards. loadData fires three independent requests: daily tasks, sign data, and the
 * system config, whose callback stores the config and builds the one-time list. A task row with
 * status 1 is claimable; claiming calls the matching endpoint and then refreshes user info, and a
 * daily claim also reruns loadData. When user info changes, onLoginChanged redraws the balance,
 * rebuilds the one-time list and reloads sign data.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.leibown.base.BaseActivity;
import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.DisplayUtil;
import com.leibown.base.utils.ProgressTransformer;
import com.leibown.base.utils.ToastUtils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.UserDTO;
import com.torrino.zhuanzhuan.UserInfo;
import com.torrino.zhuanzhuan.entity.DatesDTO;
import com.torrino.zhuanzhuan.entity.ListRoot;
import com.torrino.zhuanzhuan.entity.SignEntity;
import com.torrino.zhuanzhuan.entity.SimpleEntity;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.entity.TaskEntity;
import com.torrino.zhuanzhuan.event.LoginEvent;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.ui.adapter.SignAdapter;
import com.torrino.zhuanzhuan.ui.adapter.TaskAdapter;
import com.torrino.zhuanzhuan.utils.SystemConfigUtils;
import com.torrino.zhuanzhuan.widget.dialog.SignDialog;
import com.torrino.zhuanzhuan.widget.dialog.TextDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @name 任务
 */
public class TaskActivity extends BaseActivity {

  @BindView(R.id.view_task_status_bar)
  View viewTaskStatusBar;
  @BindView(R.id.tv_jifen)
  TextView tvJifen;
  @BindView(R.id.tv_today)
  TextView tvToday;
  @BindView(R.id.rv_daily_task)
  RecyclerView rvDailyTask;
  @BindView(R.id.rv_new_task)
  RecyclerView rvNewTask;
  @BindView(R.id.rv_sign)
  RecyclerView rvSign;
  @BindView(R.id.tv_sign_count)
  TextView tvSignCount;

  /**
   * Holds the daily tasks returned by getUserTask; it is filled only from loadData's response.
   */
  private BaseQuickAdapter<TaskEntity, BaseViewHolder> taskAdapter;
  private TaskAdapter newAdapter;
  @BindView(R.id.tv_sign)
  TextView tvSign;
  private SignAdapter signAdapter;
  /**
   * Last sign data received. It is passed to SignDialog and stays null until getSignConfig gets a
   * response that carries data.
   */
  private SignEntity signEntity;
  /**
   * Null until SystemConfigUtils delivers the config. While it is null, initNewList and the
   * tv_gonglue button do nothing.
   */
  private SystemConfigEntity mSystemConfigEntity;

  @Override
  public int getResId() {
    return R.layout.activity_task;
  }

  @Override
  protected boolean isRegisterEventBus() {
    return true;
  }

  @Override
  protected void initViews() {
    hideActionBar();
    // Sets the spacer to the status bar height. Changing the existing LayoutParams needs
    // requestLayout so the new height is applied.
    viewTaskStatusBar.getLayoutParams().height = DisplayUtil.getBarHeight(this);
    viewTaskStatusBar.requestLayout();

    // Seven columns per row for the sign dates.
    rvSign.setLayoutManager(new GridLayoutManager(this, 7));
    signAdapter = new SignAdapter();
    rvSign.setAdapter(signAdapter);

    // initNewList returns at once here unless the config has already arrived; the config callback
    // in loadData calls it again.
    initTaskList();
    initNewList();

    // The cast assumes UserManager holds a UserInfo. The values shown come from the cached user
    // object, not from a fresh request.
    UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
    tvJifen.setText(String.valueOf(userInfo.getUser()
            .getHave_score()));
    tvToday.setText("今日已获得" + userInfo.getUser()
            .getToday_score() + "个积分");
  }

  private void initNewList() {

    // The scores come from the config, so nothing is built without it.
    if (mSystemConfigEntity == null) {
      return;
    }

    // Each call creates a fresh adapter and list, so later calls from the config callback or
    // onLoginChanged replace the whole one-time list.
    rvNewTask.setLayoutManager(new LinearLayoutManager(this));
    newAdapter = new TaskAdapter();
    rvNewTask.setAdapter(newAdapter);

    List<TaskEntity> list = new ArrayList<>();

    UserDTO user = ((UserInfo) UserManager.get().getUserInfo()).getUser();

    TaskEntity completeInfoEntity = new TaskEntity();
    completeInfoEntity.setTask_name("完善个人信息");
    completeInfoEntity.setImageRes(R.drawable.icon_complete_userinfo);
    // The score arrives as a string; Integer.parseInt throws NumberFormatException if it is not a
    // plain integer.
    completeInfoEntity.setScore(Integer.parseInt(mSystemConfigEntity.getUser_perfect()));

    // Status rule for each one-time task: not done gives status 0 (shown, not claimable), and done
    // with the reward not drawn gives 1 (claimable). Done and drawn leaves the task out. Example:
    // is_perfect 1 and is_perfect_draw 0 add the row with status 1.
    if (user.getIs_perfect() != 1) {
      completeInfoEntity.setStatus(0);

      list.add(completeInfoEntity);
    } else {
      if (user.getIs_perfect_draw() != 1) {
        completeInfoEntity.setStatus(1);

        list.add(completeInfoEntity);
      }
    }

    TaskEntity firstDmEntity = new TaskEntity();
    firstDmEntity.setTask_name("首次发表弹幕");
    firstDmEntity.setImageRes(R.drawable.icon_first_danmu);
    firstDmEntity.setScore(Integer.parseInt(mSystemConfigEntity.getUser_first_barrage()));

    if (user.getIs_first_barrage() != 1) {
      firstDmEntity.setStatus(0);

      list.add(firstDmEntity);
    } else {
      if (user.getIs_first_barrage_draw() != 1) {
        firstDmEntity.setStatus(1);

        list.add(firstDmEntity);
      }
    }

    newAdapter.setNewData(list);
    newAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TaskEntity item = (TaskEntity) adapter.getItem(position);
        // Only status 1 rows send a request; taps on other rows are ignored.
        if (item.getStatus() != 1) {
          return;
        }

        HttpService service = RetrofitManager.getInstance().create(HttpService.class);
        Observable<Root<SimpleEntity>> apply;
        // The endpoint is chosen by comparing the displayed task name. Any name other than the two
        // checked falls through to receiveUserPerfect.
        if (TextUtils.equals("打开消息通知", item.getTask_name())) {
          apply = service.receiveUserOpenMsg();
        } else if (TextUtils.equals("首次发表弹幕", item.getTask_name())) {
          apply = service.receiveUserFirstBarrage();
        } else {
          apply = service.receiveUserPerfect();
        }

        apply.compose(ProgressTransformer.applyProgressBar(TaskActivity.this))
                .compose(new HttpTransformer<>(TaskActivity.this))
                .subscribe(new HttpObserver<SimpleEntity>(TaskActivity.this) {
                  @Override
                  public void onSuccess(Root<SimpleEntity> root) {
                    // User info is refreshed after a claim; the list itself changes only when
                    // initNewList runs again.
                    UserManager.get().refreshUserInfo();

                    ToastUtils.show(root.getMsg());
                  }
                });
      }
    });
  }

  private void initTaskList() {
    rvDailyTask.setLayoutManager(new LinearLayoutManager(this));
    taskAdapter = new TaskAdapter();
    rvDailyTask.setAdapter(taskAdapter);

    taskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        TaskEntity item = (TaskEntity) adapter.getItem(position);
        // Daily rows follow the same rule: only status 1 triggers a claim, keyed by task_type.
        if (item.getStatus() == 1) {
          receiveUserTask(item.getTask_type());
        }
      }
    });
  }

  private void receiveUserTask(int taskType) {
    RetrofitManager.getInstance().create(HttpService.class)
            .receiveUserTask(taskType)
            .compose(ProgressTransformer.applyProgressBar(this))
            .compose(new HttpTransformer<>(this))
            .subscribe(new HttpObserver<SimpleEntity>(this) {
              @Override
              public void onSuccess(Root<SimpleEntity> root) {
                // Reloading after a claim refreshes task statuses, sign data and the config.
                loadData();

                UserManager.get().refreshUserInfo();

                ToastUtils.show(root.getMsg());
              }
            });
  }

  @Override
  protected void loadData() {
    // The three requests here run independently, so their responses can arrive in any order. Each
    // one updates only its own part of the screen.
    RetrofitManager.getInstance().create(HttpService.class)
            .getUserTask()
            .compose(ProgressTransformer.applyProgressBar(this))
            .compose(new HttpTransformer<>(this))
            .subscribe(new HttpObserver<ListRoot<TaskEntity>>(this) {
              @Override
              public void onSuccess(Root<ListRoot<TaskEntity>> root) {
                taskAdapter.setNewData(root.getData()
                        .getList());
              }
            });

    getSignConfig();

    SystemConfigUtils.getSystemConfig(this, new CallBack<SystemConfigEntity>() {
      @Override
      public void onCallBack(SystemConfigEntity entity) {
        mSystemConfigEntity = entity;
        initNewList();
      }
    });
  }

  private void getSignConfig() {
    RetrofitManager.getInstance().create(HttpService.class)
            .getSignDate()
            .compose(ProgressTransformer.applyProgressBar(this))
            .compose(new HttpTransformer<>(this))
            .subscribe(new HttpObserver<SignEntity>(this) {
              @Override
              public void onSuccess(Root<SignEntity> root) {
                // A response without data leaves the previous sign state and signEntity untouched.
                if (root.getData() == null) {
                  return;
                }
                signEntity = root.getData();
                signAdapter.setNewData(root.getData()
                        .getDates());

                tvSignCount.setText("已连续签到" + root.getData()
                        .getNum() + "天");

                // The first date flagged is_now sets the button label; if none is flagged, the
                // label keeps its previous text.
                for (DatesDTO date : root.getData()
                        .getDates()) {
                  if (date.getIs_now() == 1) {
                    tvSign.setText(date.getIs_sign() == 1 ? "已签到" : "立即签到");
                    break;
                  }
                }
              }
            });
  }

  @Override
  @OnClick({R.id.iv_child_back, 2131232786, R.id.tv_sign, R.id.tv_gonglue})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.iv_child_back:
        finish();

        break;
      case R.id.tv_gonglue:
        if (mSystemConfigEntity == null) {
          return;
        }

        new TextDialog(this, mSystemConfigEntity
                .getScore_rule()).show();

        break;
      case R.id.tv_sign:
        // The guard compares the button's visible label, so the signed state is detected only
        // after getSignConfig has set that label.
        if (TextUtils.equals("已签到", tvSign.getText())) {
          return;
        }

        sign();

        break;
    }
  }

  private void sign() {
    new SignDialog(this, signEntity).show();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginChanged(LoginEvent.UserInfoChanged changed) {
    UserInfo userInfo = (UserInfo) UserManager.get().getUserInfo();
    tvJifen.setText(String.valueOf(userInfo.getUser()
            .getHave_score()));
    tvToday.setText("今日已获得" + userInfo.getUser()
            .getToday_score() + "个积分");

    // Rebuilds the one-time list from the updated user flags and reloads sign data; daily tasks
    // are not reloaded here.
    initNewList();

    getSignConfig();
  }
}
