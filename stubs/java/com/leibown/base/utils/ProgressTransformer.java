/* Stand-in for com.leibown.base.utils.ProgressTransformer (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.utils;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

/**
 * Shows a progress dialog on the activity while the stream runs; it goes away when the stream
 * ends, fails or is disposed. Works from any thread (the app composes it before HttpTransformer,
 * so subscription happens on an io thread).
 */
public class ProgressTransformer {
    private ProgressTransformer() {
    }

    public static <T> ObservableTransformer<T, T> applyProgressBar(final Activity activity) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                final DialogUtils dialogUtils = new DialogUtils();
                return upstream
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) {
                                dialogUtils.showProgress(activity);
                            }
                        })
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                dialogUtils.dismissProgress();
                            }
                        });
            }
        };
    }
}
