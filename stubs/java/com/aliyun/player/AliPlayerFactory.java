/* Stand-in for com.aliyun.player.AliPlayerFactory (Aliyun player SDK), which is not rebuilt: it hands out
   the renderer stand-in StandInPlayer, which decodes nothing: it keeps the player state and clock, draws a
   placeholder frame with the position onto the Surface, and reports through the listeners on the main
   thread. */
package com.aliyun.player;

import android.content.Context;

public class AliPlayerFactory {
    public static AliPlayer createAliPlayer(Context context) {
        return new StandInPlayer(context);
    }
}
