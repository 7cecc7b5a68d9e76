/*
 * Supplies the two HomeDataSource implementations: an UnimplementedHomeRepository as the local
 * source and a DefaultHomeRepository as the remote one.
 */
package com.selnebex.dingchong.repository2

import android.content.Context
import com.zennoren.proa.rx.SchedulerProvider
import com.selnebex.dingchong.repository.HomeRepository as HomeDataSource
import com.selnebex.dingchong.home.repository.DefaultHomeRepository as HomeRemoteDataSource
import com.selnebex.dingchong.home.repository.UnimplementedHomeRepository

class HomeDataSourceFactory {

    fun createLocalDataSource(context: Context, schedulerProvider: SchedulerProvider): HomeDataSource {
        return UnimplementedHomeRepository()
    }

    /**
     * Each call makes a new instance.
     */
    fun createRemoteDataSource(): HomeDataSource {
        return HomeRemoteDataSource()
    }
}
