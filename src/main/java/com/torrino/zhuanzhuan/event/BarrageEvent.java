/*
 * Carries the text of a barrage to send, with an optional color id.
 */
package com.torrino.zhuanzhuan.event;

public class BarrageEvent {
    public static class Send {
        public String content;
        public int colorId;

        /**
         * Leaves colorId at its default value of 0.
         */
        public Send(String content) {
            this.content = content;
        }

        public Send(String content, int colorId) {
            this.content = content;
            this.colorId = colorId;
        }
    }
}
