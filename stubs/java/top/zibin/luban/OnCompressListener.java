/* Stand-in for top.zibin.luban.OnCompressListener (Luban), which is not served: as the app implements it.
   Luban calls it on the main thread. */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
