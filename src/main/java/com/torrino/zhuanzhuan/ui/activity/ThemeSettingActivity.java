package com.torrino.zhuanzhuan.ui.activity;

import android.content.res.Configuration;
import android.widget.RadioGroup;

import com.torrino.zhuanzhuan.R;
import com.torrino.zhuanzhuan.utils.SkinUtils;

/**
 * 主题设置: day, night, or follow the system's dark mode. The choice goes through SkinUtils,
 * which switches the skin and posts Event.ChangeSkin; following the system is kept in SP
 * ("isFollowSystem") and MainActivity then follows uiMode changes.
 */
public class ThemeSettingActivity extends HDBaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        setTitle("主题设置");
        RadioGroup rgTheme = findViewById(R.id.rg_theme);
        if (SkinUtils.getFollowSystem()) {
            rgTheme.check(R.id.rb_theme_system);
        } else {
            rgTheme.check(SkinUtils.isDefaultSkin ? R.id.rb_theme_day : R.id.rb_theme_night);
        }
        // Attached after the initial check, so opening the screen changes nothing.
        rgTheme.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_theme_day) {
                    SkinUtils.setFollowSystem(false);
                    SkinUtils.changeSkin(true);
                } else if (checkedId == R.id.rb_theme_night) {
                    SkinUtils.setFollowSystem(false);
                    SkinUtils.changeSkin(false);
                } else if (checkedId == R.id.rb_theme_system) {
                    SkinUtils.setFollowSystem(true);
                    SkinUtils.changeSkin(!isSystemNight());
                }
            }
        });
    }

    private boolean isSystemNight() {
        int uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return uiMode == Configuration.UI_MODE_NIGHT_YES;
    }

    @Override
    public int getResId() {
        return R.layout.activity_theme_setting;
    }

    @Override
    protected void loadData() {

    }
}
