/*
 * Gives one transformer object that works with both Flowable and Observable through compose,
 * turning each BaseEntity envelope into its data item or into a stream error. The same unwrapping
 * rule is written twice, once for each stream type, so a change to one must also be made to the
 * other.
 */
package com.talvaza.forum.base.retrofit.rx;

import com.talvaza.forum.base.retrofit.BaseEntity;

import org.reactivestreams.Publisher;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps BaseEntity answers in a stream: ret 0 passes data on, any other ret (or ret 0 with no
 * data) ends the stream with ApiException.
 */
public class ResponseTransformer {

    public static <T> Handler<T> handleResult() {
        return new Handler<>();
    }

    public static class Handler<T> implements FlowableTransformer<BaseEntity<T>, T>, ObservableTransformer<BaseEntity<T>, T> {
        @Override
        public Publisher<T> apply(Flowable<BaseEntity<T>> upstream) {
            // flatMap lets one envelope become either one item or an error, and an error ends the
            // stream, so later envelopes are never seen. For example, ret 0 with null data still
            // fails, because RxJava streams cannot carry null.
            return upstream.flatMap(entity -> entity.getRet() == 0 && entity.getData() != null
                    ? Flowable.just(entity.getData()) : Flowable.<T>error(new ApiException(entity)));
        }

        @Override
        public ObservableSource<T> apply(Observable<BaseEntity<T>> upstream) {
            return upstream.flatMap(entity -> entity.getRet() == 0 && entity.getData() != null
                    ? Observable.just(entity.getData()) : Observable.<T>error(new ApiException(entity)));
        }
    }
}
