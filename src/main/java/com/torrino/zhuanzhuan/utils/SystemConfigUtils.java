/*
 * Fetches the system configuration once per process and caches it in a static field; later calls
 * hand the cached copy straight to the callback. On a successful fetch with non-null data, the
 * callback runs and then QrCodeUtils.shareUrl is replaced by the configured share address.
 */
package com.torrino.zhuanzhuan.utils;

import com.leibown.base.http.HttpObserver;
import com.leibown.base.http.HttpTransformer;
import com.leibown.base.http.RetrofitManager;
import com.leibown.base.http.Root;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.http.HttpService;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.trello.rxlifecycle3.LifecycleProvider;

/**
 * 系统配置
 */
public class SystemConfigUtils {
    private static SystemConfigEntity systemConfigEntity;
    public static void getSystemConfig(LifecycleProvider provider,CallBack<SystemConfigEntity> systemConfigEntityCallBack) {
        // Without a callback the method returns before touching the cache or the network.
        if(systemConfigEntityCallBack == null) return;
        if(systemConfigEntity != null) {
            systemConfigEntityCallBack.onCallBack(systemConfigEntity);
            return ;
        }
        RetrofitManager.getInstance().create(HttpService.class).getSystemConfig()
                .compose(new HttpTransformer<SystemConfigEntity>(provider))
                .subscribe(new HttpObserver<SystemConfigEntity>() {
                    @Override
                    public void onSuccess(Root<SystemConfigEntity> t) {
                        systemConfigEntity = t.getData();
                        // A null payload is cached as null, so no callback runs and the next call
                        // fetches again.
                        if(systemConfigEntity == null) return;
                        // The callback runs before shareUrl is replaced, so code inside the
                        // callback still sees the previous address.
                        systemConfigEntityCallBack.onCallBack(systemConfigEntity);
                        //分享地址存起来
                        QrCodeUtils.shareUrl = systemConfigEntity.getShare_url();
                    }
                });
    }
}
