/*
 * Adds nothing to RxComponent; DaggerSchedulerProviderComponent implements it.
 */
package com.zennoren.proa.usecase.rx.scheduler

import com.zennoren.proa.di.component.rx.RxComponent

interface SchedulerProviderComponent : RxComponent
