package com.selnebex.dingchong.repository2

import android.content.Context
import com.zennoren.proa.rx.SchedulerProvider
import com.selnebex.dingchong.repository.HomeDataSource
import com.selnebex.dingchong.repository.source.home.HomeRemoteDataSource
import com.selnebex.dingchong.home.repository.UnimplementedHomeRepository

class HomeDataSourceFactory {

    fun createLocalDataSource(context: Context, schedulerProvider: SchedulerProvider): HomeDataSource {
        return UnimplementedHomeRepository()
    }

    fun createRemoteDataSource(): HomeDataSource {
        return HomeRemoteDataSource()
    }
}
