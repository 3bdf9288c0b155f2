/*
 * Fills the about screen in two passes. initViews shows the installed package's label and version
 * at once. loadData then asks SystemConfigUtils for the system config and overwrites those views
 * with the server's values where present. The about text is HTML whose images load through
 * RichTextUtils' image getter and whose links respond to taps because of the movement method set
 * first.
 */
package com.torrino.zhuanzhuan.ui.activity;

import android.content.pm.PackageInfo;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.entity.SystemConfigEntity;
import com.torrino.zhuanzhuan.manager.CallBack;
import com.torrino.zhuanzhuan.utils.RichTextUtils;
import com.torrino.zhuanzhuan.utils.SystemConfigUtils;

/**
 * 关于我们: app name, version, the about_us text (HTML) and the copyright notice from the system
 * config. Until the config arrives, the name and version come from the installed package.
 */
public class AboutUsActivity extends HDBaseActivity {
    private TextView tvName;
    private TextView tvVersion;
    private TextView tvContent;
    private TextView tvCopyright;

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("关于我们");
        tvName = findViewById(R.id.tv_about_name);
        tvVersion = findViewById(R.id.tv_about_version);
        tvContent = findViewById(R.id.tv_about_content);
        tvCopyright = findViewById(R.id.tv_about_copyright);
        // Without LinkMovementMethod, links in the HTML would be drawn but ignore taps.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        tvName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Reads the version of this app's own package; if the lookup throws, the exception is only
        // logged and the version view stays empty until the config arrives.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            tvVersion.setText("V" + packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {
        SystemConfigUtils.getSystemConfig(this, new CallBack<SystemConfigEntity>() {
            @Override
            public void onCallBack(SystemConfigEntity entity) {
                // Empty or null config values keep the package-derived text set in initViews.
                if (!TextUtils.isEmpty(entity.getApp_name())) {
                    tvName.setText(entity.getApp_name());
                }
                if (!TextUtils.isEmpty(entity.getVersion())) {
                    tvVersion.setText("V" + entity.getVersion());
                }
                if (!TextUtils.isEmpty(entity.getAbout_us())) {
                    // Html.fromHtml treats a raw line break as plain whitespace, so each \r\n
                    // becomes a <br /> tag; "a\r\nb" becomes "a<br />b" and shows on two lines.
                    String html = entity.getAbout_us().replace("\r\n", "<br />");
                    tvContent.setText(Html.fromHtml(html, RichTextUtils.getImageGetter(AboutUsActivity.this, tvContent), null));
                }
                tvCopyright.setText(entity.getCopyright_declare());
            }
        });
    }

    @Override
    public int getResId() {
        return R.layout.activity_about_us;
    }
}
