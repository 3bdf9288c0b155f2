/* Stand-in for com.aliyun.player.AliPlayer (Aliyun player SDK), which is not rebuilt: the URL-source
   player interface this app uses (see AliPlayerFactory for the renderer stand-in behind it). */
package com.aliyun.player;

import com.aliyun.player.source.UrlSource;

public interface AliPlayer extends IPlayer {
    void setTraceId(String traceId);

    void setDataSource(UrlSource source);
}
