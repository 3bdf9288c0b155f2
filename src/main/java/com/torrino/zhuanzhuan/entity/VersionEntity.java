package com.torrino.zhuanzhuan.entity;

/**
 * The latest app version. versionName, content (what is new), url (the apk or download page) and is_force
 * (1 = the dialog cannot be dismissed) are shown by UpdateDialog.
 */
public class VersionEntity {

    private int app_update_id;
    private int versionCode;
    private String versionName;
    private String content;
    private String url;
    private int is_force;

    public int getApp_update_id() {
        return app_update_id;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public int getIs_force() {
        return is_force;
    }

}
