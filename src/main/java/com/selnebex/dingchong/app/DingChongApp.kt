package com.selnebex.dingchong.app

import com.mob.MobSDK
import com.raizlabs.android.dbflow.config.DatabaseConfig
import com.raizlabs.android.dbflow.config.DatabaseDefinition
import com.raizlabs.android.dbflow.config.FlowConfig
import com.raizlabs.android.dbflow.config.FlowManager
import com.raizlabs.android.dbflow.structure.database.DatabaseHelperListener
import com.tencent.bugly.crashreport.CrashReport
import com.zennoren.proa.application.app.DefaultProa
import com.zennoren.proa.usecase.AppModule
import com.zennoren.proa.usecase.rx.scheduler.DaggerSchedulerProviderComponent
import com.zennoren.proa.usecase.rx.scheduler.SchedulerProviderComponent
import com.zennoren.proa.usecase.rx.scheduler.SchedulerProviderModule
import com.selnebex.dingchong.ProvinceCache
import com.selnebex.dingchong.database.EncryptedDatabaseHelper
import com.selnebex.dingchong.repository.home.DaggerHomeRepositoryComponent
import com.selnebex.dingchong.repository.home.HomeRepositoryComponent
import com.selnebex.dingchong.repository.user.DaggerUserRepositoryComponent
import com.selnebex.dingchong.repository.user.UserRepositoryComponent
import com.selnebex.dingchong.service.TraceServiceImpl
import com.xdandroid.hellodaemon.DaemonEnv

class DingChongApp : DefaultProa() {

    lateinit var mSchedulerProviderComponent: SchedulerProviderComponent
    lateinit var mUserRepositoryComponent: UserRepositoryComponent
    lateinit var mHomeRepositoryComponent: HomeRepositoryComponent

    override fun getBaseApiUrl(): String {
        return if (AppConfig.isEnabled()) {
            "http://203.0.113.10:80/charging/app/"
        } else {
            "http://www.charging-service.example/charging/app/"
        }
    }

    override fun onCreate() {
        super.onCreate()
        DaemonEnv.initialize(this, TraceServiceImpl::class.java, 360000)
        TraceServiceImpl.setRestoreFlag(false)
        DaemonEnv.startServiceMayBind(TraceServiceImpl::class.java)
        MobSDK.init(this, "", "")
        instance = this

        /**
         * DbFlow
         */
        FlowManager.init(FlowConfig.Builder(this).addDatabaseConfig(DatabaseConfig.Builder(javaClass)
                .openHelper(object : DatabaseConfig.OpenHelperCreator {
                    override fun createHelper(databaseDefinition: DatabaseDefinition?, helperListener: DatabaseHelperListener?): EncryptedDatabaseHelper {
                        return EncryptedDatabaseHelper(databaseDefinition!!, helperListener!!)
                    }
                }).build()).build())

        /**
         * bugly
         */
        CrashReport.initCrashReport(this, "", false)

        /**
         *省市缓存
         */
        ProvinceCache.loadProvinces(this)

        mSchedulerProviderComponent = DaggerSchedulerProviderComponent.builder()
                .schedulerProviderModule(SchedulerProviderModule())
                .build()
        mUserRepositoryComponent = DaggerUserRepositoryComponent.builder()
                .setAppModule(AppModule(this))
                .setDependency(mSchedulerProviderComponent)
                .build()

        mHomeRepositoryComponent = DaggerHomeRepositoryComponent.builder()
                .setAppModule(AppModule(this))
                .setDependency(mSchedulerProviderComponent)
                .build()

    }

    override fun onTerminate() {
        super.onTerminate()
        instance = null
    }

    companion object {
        var instance: DingChongApp? = null
    }
}
