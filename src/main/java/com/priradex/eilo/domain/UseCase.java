package com.priradex.eilo.domain;

import com.priradex.eilo.util.Schedulers;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * Base of the use cases: builds the observable of a job, runs it on a background looper and
 * delivers its results on the main thread until unsubscribed.
 */
public abstract class UseCase<T> {

    /**
     * Starts empty, so unsubscribe before any execute does nothing harmful.
     */
    private Subscription subscription = Subscriptions.empty();

    protected abstract Observable<T> buildObservable();

    public void execute(Subscriber<T> subscriber) {
        // Each execute replaces the kept subscription, so unsubscribe ends only the latest one.
        subscription = buildObservable()
                .subscribeOn(Schedulers.backgroundLooper())
                .observeOn(Schedulers.mainThread())
                .subscribe(subscriber);
    }

    public void unsubscribe() {
        subscription.unsubscribe();
    }
}
