/*
 * Connects a Flowable to a subscriber with one threading setup: the work and the unsubscription
 * run on the IO scheduler, and results arrive on the Android main thread. Three helpers also bind
 * the stream to a lifecycle provider, so it ends with the Activity or Fragment, either at the
 * provider's paired event or at a chosen FragmentEvent. subscribeIoMain skips lifecycle binding.
 */
package com.zennoren.proa.usecase.rx

import com.trello.rxlifecycle2.LifecycleProvider
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.kotlin.bindToLifecycle
import com.trello.rxlifecycle2.kotlin.bindUntilEvent
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Subscriber

class RxUtils {
    companion object {
        /**
         * bindToLifecycle leaves it to the provider to decide when the stream ends; the usual
         * Activity providers end it at the event paired with the current one, such as DESTROY
         * after CREATE.
         */
        fun <T, U : ActivityEvent> subscribeWithActivityLifecycle(binder: LifecycleProvider<U>,
                                                                  observable: Flowable<T>,
                                                                  observer: Subscriber<T>) {
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(binder)
                    .subscribe(observer)
        }

        fun <T, U : FragmentEvent> subscribeWithFragmentLifecycle(binder: LifecycleProvider<U>,
                                                                  observable: Flowable<T>,
                                                                  observer: Subscriber<T>) {
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindToLifecycle(binder)
                    .subscribe(observer)
        }

        /**
         * Unlike the two helpers above, this one ends the stream at the given event, such as
         * FragmentEvent.DESTROY_VIEW, whenever the subscription was made.
         */
        fun <T> subscribeWithFragmentEvent(binder: LifecycleProvider<FragmentEvent>,
                                           event: FragmentEvent,
                                           observable: Flowable<T>,
                                           observer: Subscriber<T>) {
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .bindUntilEvent(binder, event)
                    .subscribe(observer)
        }

        /**
         * For streams not tied to a screen; they run until they complete or the subscriber
         * cancels.
         */
        fun <T> subscribeIoMain(observable: Flowable<T>, observer: Subscriber<T>) {
            observable.subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
        }
    }
}
