/*
 * Sets up process-wide services when the application process starts, before any activity runs. It
 * covers the utility context, the Retrofit base URL from the base_url resource, the user manager
 * backed by a UserProxy, the LitePal database, the file downloader with the app's DownloadManager,
 * the saved skin and the ad SDK. Each step is a static or singleton initialisation, so later
 * screens use these services without setup of their own.
 */
package com.torrino.zhuanzhuan;

import android.app.Application;

import com.leibown.base.http.RetrofitManager;
import com.leibown.base.manager.UserManager;
import com.leibown.base.utils.Utils;
import com.liulishuo.filedownloader.FileDownloader;
import com.torrino.sjmsdk.ad.SjmSdk;
import com.torrino.zhuanzhuan.download.DownloadManager;
import com.torrino.zhuanzhuan.manager.UserProxy;
import com.torrino.zhuanzhuan.utils.ADUtils;
import com.torrino.zhuanzhuan.utils.SkinUtils;

import org.litepal.LitePal;

import skin.support.SkinCompatManager;

/**
 * 应用入口: 网络、用户、下载、皮肤和广告的初始化
 */
public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        RetrofitManager.init(getString(R.string.base_url));
        UserManager.init(new UserProxy());
        LitePal.initialize(this);
        FileDownloader.setup(this);
        // Restores the saved download tasks.
        DownloadManager.getInstance().init(this);
        // Applies the saved skin before any activity exists, so the first screen already draws
        // with it.
        SkinCompatManager.withoutActivity(this).loadSkin();
        SkinUtils.getFollowSystem();
        SjmSdk.init(this, ADUtils.getAppId());
    }
}
