/* Stand-in for com.aliyun.player.source.UrlSource (Aliyun player SDK), which is not rebuilt: the source
   handed to AliPlayer.setDataSource: an http(s) URL or a local file path. */
package com.aliyun.player.source;

public class UrlSource {
    private String uri;
    private String title;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
