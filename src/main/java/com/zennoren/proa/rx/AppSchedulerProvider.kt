/*
 * Implements SchedulerProvider by returning RxJava's shared I/O scheduler for background work and
 * Android's main-thread scheduler for UI work.
 */
package com.zennoren.proa.rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppSchedulerProvider : SchedulerProvider {
    override fun ioScheduler(): Scheduler {
        return Schedulers.io()
    }

    override fun mainThreadScheduler(): Scheduler {
        return AndroidSchedulers.mainThread()
    }
}
