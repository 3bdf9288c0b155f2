/* Stand-in for com.leibown.base.http.HttpTransformer (the maker's base library, which is not served): only the members this app calls. */
package com.leibown.base.http;

import com.trello.rxlifecycle3.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Subscribes on the io scheduler, delivers on the main thread and ends with the provider's
 * lifecycle. Raw on purpose: the app's type argument does not always match the stream's element.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HttpTransformer<T> implements ObservableTransformer {
    private final LifecycleProvider provider;

    public HttpTransformer(LifecycleProvider provider) {
        this.provider = provider;
    }

    @Override
    public ObservableSource apply(Observable upstream) {
        Observable o = upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (provider != null) {
            o = o.compose(provider.bindToLifecycle());
        }
        return o;
    }
}
