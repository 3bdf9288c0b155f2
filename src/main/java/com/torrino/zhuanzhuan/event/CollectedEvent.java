/*
 * Start carries no data; Success carries a boolean telling whether collected.
 */
package com.torrino.zhuanzhuan.event;

/**
 * description：事件模型
 */

public class CollectedEvent {




    public static class Start{

    }

    public static class  Success{
        public  boolean isCollected;

        public Success(boolean isCollected) {
            this.isCollected = isCollected;
        }
    }
}
