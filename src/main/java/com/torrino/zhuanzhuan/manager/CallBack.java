/*
 * Generic one-method listener that hands back a result of type T.
 */
package com.torrino.zhuanzhuan.manager;

public interface CallBack<T> {
    void onCallBack(T t);
}
