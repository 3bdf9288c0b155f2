/* Stand-in for com.aliyun.player.bean.InfoCode (Aliyun player SDK), which is not rebuilt: the info codes
   the stand-in player reports (see com.aliyun.player.AliPlayerFactory). */
package com.aliyun.player.bean;

public enum InfoCode {
    /** extra value = playback position in ms; reported about twice a second while playing and after a seek. */
    CurrentPosition,
    /** extra value = buffered position in ms. */
    BufferedPosition
}
