/*
 * Any component implementing this hands its SchedulerProvider to callers.
 */
package com.zennoren.proa.di.component.rx

import com.zennoren.proa.rx.SchedulerProvider

interface RxComponent {
    fun getSchedulerProvider(): SchedulerProvider
}
