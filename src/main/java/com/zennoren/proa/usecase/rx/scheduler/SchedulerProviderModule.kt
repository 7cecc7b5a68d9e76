/*
 * Every call makes a new AppSchedulerProvider; the component keeps the first.
 */
package com.zennoren.proa.usecase.rx.scheduler

import com.zennoren.proa.rx.AppSchedulerProvider
import com.zennoren.proa.rx.SchedulerProvider

class SchedulerProviderModule {
    fun provideSchedulerProvider(): SchedulerProvider = AppSchedulerProvider()
}
