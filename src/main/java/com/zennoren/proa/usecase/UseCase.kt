/*
 * Runs the stream a subclass builds in buildUseCase on the given subscribe and observe schedulers,
 * and keeps at most one subscription per instance alive. Each execute call first disposes the
 * previous subscription and then stores the new one in mDisposable, so a second execute cancels
 * work still in flight. When a lifecycle provider is passed, the stream is also tied to that
 * component's lifecycle.
 */
package com.zennoren.proa.usecase

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subscribers.DisposableSubscriber

/**
 * 进行后续操作时可进行连续使用的UseCase
 */
abstract class UseCase<in Q : BaseUseCase.RequestValues, P>(subscribeOn: Scheduler, observeOn: Scheduler) : BaseUseCase<Q, P>() {
    protected var mSubscribeOn: Scheduler = subscribeOn
    protected var mObserveOn: Scheduler = observeOn
    /**
     * Starts as Disposables.empty(), so dispose() needs no null check before the first execute.
     */
    protected var mDisposable: Disposable = Disposables.empty()

    /**
     * 适用于Activity或Fragment中的RXLifecycle模式
     */
    fun <E : Any> execute(binder: LifecycleProvider<E>?, requestValues: Q, subscriber: DisposableSubscriber<P>) {
        dispose()

        mDisposable = if (binder != null)
            buildUseCase(requestValues).subscribeOn(mSubscribeOn).observeOn(mObserveOn).bindToLifecycle(binder).subscribeWith(subscriber)
        else
            buildUseCase(requestValues).subscribeOn(mSubscribeOn).observeOn(mObserveOn).subscribeWith(subscriber)
    }

    fun execute(requestValues: Q, subscriber: DisposableSubscriber<P>) {
        // Passes no binder, so the stream runs until it ends or dispose() is called.
        execute<Any>(null, requestValues, subscriber)
    }

    fun dispose() {
        if (!mDisposable.isDisposed) {
            mDisposable.dispose()
        }
    }
}
