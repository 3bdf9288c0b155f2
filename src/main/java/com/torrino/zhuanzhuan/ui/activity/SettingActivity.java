/*
 * Settings screen. Four switches take their starting state from SettingConfigsUtils and write each
 * change back to it. A cache row shows the combined size of the internal and external cache
 * directories. The remaining rows open other screens, clear the cache, check for an update or log
 * out. Taps reach onClick through the generated binding, which routes them by view id. Clearing
 * measures, deletes and then re-measures with the same recursive helpers, so afterwards the row's
 * hint shows what is left on disk.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.OnClick;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.ToastUtils;
import com.leibown.base.utils.Utils;
import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.VersionEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.utils.SettingConfigsUtils;
import com.torrino.zhuanzhuan.widget.HorizontalItemView;
import com.torrino.zhuanzhuan.widget.dialog.UpdateDialog;

import java.io.File;

public class SettingActivity extends HDBaseActivity {

    @BindView(R.id.item_auto_next)
    HorizontalItemView itemAutoNext;
    @BindView(R.id.item_collect_and_zhui)
    HorizontalItemView itemCollectAndZhui;
    @BindView(R.id.item_no_wifi_auto_play)
    HorizontalItemView itemNoWifiAutoPlay;
    @BindView(R.id.item_no_wifi_download)
    HorizontalItemView itemNoWifiDownload;
    @BindView(R.id.item_clear_cache)
    HorizontalItemView itemClearCache;


    @Override
    protected void initViews() {
        super.initViews();
        setTitle("设置");

        // Each switch is set before its listener is attached, so loading the saved value does not
        // trigger a write of that same value back.
        itemAutoNext.getSwitchButton().setChecked(SettingConfigsUtils.isAutoNext());
        itemAutoNext.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingConfigsUtils.setIsAutoNext(isChecked);
            }
        });

        itemCollectAndZhui.getSwitchButton().setChecked(SettingConfigsUtils.isCollectedAndZhui());
        itemCollectAndZhui.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingConfigsUtils.setCollectedAndZhui(isChecked);
            }
        });

        itemNoWifiAutoPlay.getSwitchButton().setChecked(SettingConfigsUtils.isNoWifiAutoPlay());
        itemNoWifiAutoPlay.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingConfigsUtils.setNoWifiAutoPlay(isChecked);
            }
        });

        itemNoWifiDownload.getSwitchButton().setChecked(SettingConfigsUtils.isNoWifiDownload());
        itemNoWifiDownload.getSwitchButton().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SettingConfigsUtils.setNoWifiDownload(isChecked);
            }
        });

        setCacheText();

    }

    private void setCacheText() {
        // The external cache directory can be null, and then it adds 0; the internal cache is
        // always counted.
        long cacheSize = getAllFileSize(getCacheDir()) + (getExternalCacheDir() != null ? getAllFileSize(getExternalCacheDir()) : 0);
        String sizeText = Utils.getPrintSize(cacheSize);
        itemClearCache.setHintText(sizeText);
    }

    /**
     * Adds up file lengths recursively. For example, a directory holding files of 100 and 200
     * bytes plus a subdirectory with one 50-byte file gives 350; directories themselves add
     * nothing. An exception is caught inside each call, which then returns what it had summed so
     * far, so one unreadable branch lowers the total instead of stopping the screen.
     */
    private long getAllFileSize(File file) {
        long size = 0;
        try {
            if (file.isDirectory()) {
                for (File listFile : file.listFiles()) {
                    size += getAllFileSize(listFile);
                }
            } else {
                size += file.length();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return size;
    }

    @Override
    public int getResId() {
        return R.layout.activity_setting;
    }

    /**
     * Nothing is fetched when the screen opens; the update check runs only when its row is tapped.
     */
    @Override
    protected void loadData() {

    }


    /**
     * Each id listed here has a case below; a view with any other id falls through the switch and
     * nothing happens.
     */
    @OnClick({R.id.item_user_info, R.id.item_edit_phone, R.id.item_change_theme, R.id.tv_login_out, R.id.item_msg, R.id.item_about_us, R.id.item_clear_cache, R.id.item_update})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_about_us:
                startNext(AboutUsActivity.class);
                break;
            case R.id.item_change_theme:
                startNext(ThemeSettingActivity.class);
                break;
            case R.id.item_clear_cache:
                clearCache();
                break;
            case R.id.item_edit_phone:
                startNext(EditPhoneActivity.class);
                break;
            case R.id.item_msg:
                startNext(MsgSettingActivity.class);
                break;
            case R.id.item_update:
                getUpdate();
                break;
            case R.id.item_user_info:
                startNext(EditInfoActivity.class);
                break;
            case R.id.tv_login_out:
                UserManager.get().loginOut();
                break;
        }
    }

    /**
     * Fetches the latest version info and then either shows UpdateDialog with it or shows a toast.
     * For example, a versionCode of 10 opens the dialog, while 9 or less shows the toast.
     */
    private void getUpdate() {
        RetrofitManager.getInstance().create(HttpService.class)
                .getAppUpdate()
                .compose(new HttpTransformer<>(this))
                .subscribe(new HttpObserver<VersionEntity>(this) {


                    @Override
                    public void onSuccess(Root<VersionEntity> root) {
                        VersionEntity versionEntity = root.getData();
                        // Only a versionCode above 9 (this build's) opens the update dialog; any
                        // other value reports that the version is current.
                        if (versionEntity.getVersionCode() > 9) {//有更新
                            new UpdateDialog(SettingActivity.this, versionEntity).show();
                        } else {
                            ToastUtils.show("当前版本已是最新");
                        }
                    }
                });
    }

    private void clearCache() {
        // The size is taken before anything is deleted so the toast can report how much was
        // removed; measuring afterwards would report only what deletion left.
        long oldSize = (getExternalCacheDir() != null ? getAllFileSize(getExternalCacheDir()) : 0) + getAllFileSize(getCacheDir());
        String sizeText = Utils.getPrintSize(oldSize);
        if (getCacheDir() != null) {
            deleteAllFile(getCacheDir());
        }
        if (getExternalCacheDir() != null) {
            deleteAllFile(getExternalCacheDir());
        }
        ToastUtils.show("已清除" + sizeText + "缓存");
        // Re-measures after deleting, so the row shows whatever remains, such as files that could
        // not be removed.
        setCacheText();
    }

    /**
     * Walks the tree depth first and deletes only files; directories, including the cache roots,
     * stay in place, and the result of delete is not checked.
     */
    private void deleteAllFile(File file) {
        if (file.isDirectory()) {
            for (File listFile : file.listFiles()) {
                deleteAllFile(listFile);
            }
        } else {
            file.delete();
        }
    }
}
