/* Stand-in for com.zhihu.matisse.internal.entity.CaptureStrategy (Matisse), which is not served: the
   constructor the app calls (in the never-called ImagePickerActivity.choosePic). */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}
