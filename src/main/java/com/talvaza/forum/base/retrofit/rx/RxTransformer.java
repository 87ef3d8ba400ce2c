/*
 * Gives one scheduler transformer for both Flowable and Observable. Subscription work such as the
 * network call runs on the io pool, while items, errors and completion arrive on the Android main
 * thread, so subscriber callbacks can touch views.
 */
package com.talvaza.forum.base.retrofit.rx;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the upstream on the io pool and delivers on the main thread.
 */
public class RxTransformer {

    public static <T> Schedule<T> transform() {
        return new Schedule<>();
    }

    public static class Schedule<T> implements FlowableTransformer<T, T>, ObservableTransformer<T, T> {
        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            // subscribeOn picks the thread the upstream starts on, and observeOn moves only what
            // comes after it, so delivery to the subscriber is always on the main thread.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
