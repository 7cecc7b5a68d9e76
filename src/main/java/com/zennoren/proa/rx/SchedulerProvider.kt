/*
 * Callers ask by role, and each implementation chooses the actual threads behind each role.
 */
package com.zennoren.proa.rx

import io.reactivex.Scheduler

/**
 * Where work runs and where its results are delivered.
 */
interface SchedulerProvider {
    fun ioScheduler(): Scheduler

    fun mainThreadScheduler(): Scheduler
}
