/*
 * Adapts both RxJava subscriber interfaces to a small set of callbacks. Each item goes straight
 * on, and errors are sorted in onError: an ApiException from ResponseTransformer is told apart
 * from HTTP and transport failures. onAfter closes every stream once, whichever way it ended.
 */
package com.talvaza.forum.base.retrofit.rx;

import com.talvaza.forum.base.retrofit.BaseEntity;

import org.reactivestreams.Subscription;

import io.reactivex.FlowableSubscriber;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Subscriber for Flowable and Observable streams of unwrapped answers: each item goes to
 * onSuccess; an ApiException (server ret other than 0) to onOtherRet with the answer and its ret;
 * any other error to onFail with the HTTP code, or -1 when no answer came. onAfter runs when the
 * stream ends either way.
 */
public abstract class RxSubscriber<T> implements FlowableSubscriber<T>, Observer<T> {

    public abstract void onSuccess(T t);

    public void onOtherRet(BaseEntity<T> entity, int ret) {
    }

    public void onFail(Throwable e, int httpCode) {
    }

    public void onAfter() {
    }

    @Override
    public void onSubscribe(Subscription s) {
        // Requests an unbounded number of items at once, so backpressure never holds a Flowable
        // back here.
        s.request(Long.MAX_VALUE);
    }

    /**
     * The Disposable is not kept, so this subscriber cannot itself cancel an Observable.
     */
    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onError(Throwable e) {
        // The finally runs onAfter even if onOtherRet or onFail throws, so every error is followed
        // by exactly one onAfter, just as onComplete gives one on a normal end.
        try {
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                onOtherRet(apiException.getEntity(), apiException.getRet());
            } else if (e instanceof HttpException) {
                onFail(e, ((HttpException) e).code());
            } else {
                // Any other error, such as a lost connection or a parse failure, reports -1.
                onFail(e, -1);
            }
        } finally {
            onAfter();
        }
    }

    @Override
    public void onComplete() {
        onAfter();
    }
}
