/*
 * Builds the local and remote UserDataSource instances that UserRepository's constructor takes,
 * creating a new instance on each call; the remote one sends its requests through Retrofit.
 */
package com.selnebex.dingchong.data.user.di

import android.content.Context
import com.zennoren.proa.rx.SchedulerProvider
import com.selnebex.dingchong.repository.UserRepository as UserDataSource
import com.selnebex.dingchong.user.repository.UnimplementedUserRepository
import com.selnebex.dingchong.data.user.remote.RemoteUserDataSource

/**
 * Provides the user data sources.
 */
class UserDataModule {
    fun createLocalUserDataSource(context: Context, schedulerProvider: SchedulerProvider) : UserDataSource = UnimplementedUserRepository()
    fun createRemoteUserDataSource(): UserDataSource = RemoteUserDataSource()
}
