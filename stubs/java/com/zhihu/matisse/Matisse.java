/* Stand-in for com.zhihu.matisse.Matisse (Matisse 0.5.x), which is not served: only from(Activity) and
   choose(...), as the app calls them (in ImagePickerActivity.choosePic, which nothing calls). The chain
   ends in SelectionCreator.forResult, which opens the system picker for the chosen types. */
package com.zhihu.matisse;

import android.app.Activity;

import java.util.Set;

public final class Matisse {
    final Activity activity;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }
}
