/*
 * Application class that chooses the server base URL and, on startup, brings up the tracing daemon
 * service, the SDKs, the encrypted DbFlow database, the province cache and the Dagger components.
 * onCreate stores itself in the companion instance, and onTerminate clears it. The scheduler
 * component is built first because both repository components take it as their dependency. Each
 * repository component gets its own AppModule built from this application.
 */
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
import com.selnebex.dingchong.database.AppDatabase
import com.selnebex.dingchong.database.EncryptedDatabaseHelper
import com.selnebex.dingchong.repository2.DaggerHomeComponent as DaggerHomeRepositoryComponent
import com.selnebex.dingchong.repository2.HomeComponent as HomeRepositoryComponent
import com.selnebex.dingchong.data.user.di.DaggerUserComponent as DaggerUserRepositoryComponent
import com.selnebex.dingchong.data.user.di.UserComponent as UserRepositoryComponent
import com.selnebex.dingchong.service.TraceServiceImpl
import com.xdandroid.hellodaemon.DaemonEnv

class DingChongApp : DefaultProa() {

    /**
     * All three lateinit components are assigned in onCreate; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var schedulerProviderComponent: SchedulerProviderComponent
    lateinit var userRepositoryComponent: UserRepositoryComponent
    lateinit var homeRepositoryComponent: HomeRepositoryComponent

    override fun getBaseApiUrl(): String {
        // The system property "api.base.url" points the app at another server (e.g. one on this machine).
        System.getProperty("api.base.url")?.let { return it }
        // Without the system property, AppConfig.isEnabled picks between the two fixed URLs.
        return if (AppConfig.isEnabled()) {
            "http://203.0.113.10:80/charging/app/"
        } else {
            "http://www.charging-service.example/charging/app/"
        }
    }

    override fun onCreate() {
        super.onCreate()
        DaemonEnv.initialize(this, TraceServiceImpl::class.java, 360000)
        // The flag is cleared before startServiceMayBind, so the service starts with it false.
        TraceServiceImpl.shouldStop = false
        DaemonEnv.startServiceMayBind(TraceServiceImpl::class.java)
        MobSDK.init(this, "", "")
        instance = this

        /**
         * DbFlow
         */
        FlowManager.init(FlowConfig.Builder(this).addDatabaseConfig(DatabaseConfig.Builder(AppDatabase::class.java)
                .openHelper(object : DatabaseConfig.OpenHelperCreator {
                    // DbFlow passes nullable arguments, so the !! makes a null throw here instead
                    // of inside EncryptedDatabaseHelper.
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

        // This is built before the repository components because both receive it through
        // setDependency.
        schedulerProviderComponent = DaggerSchedulerProviderComponent.builder()
                .schedulerProviderModule(SchedulerProviderModule())
                .build()
        userRepositoryComponent = DaggerUserRepositoryComponent.builder()
                .setAppModule(AppModule(this))
                .setDependency(schedulerProviderComponent)
                .build()

        homeRepositoryComponent = DaggerHomeRepositoryComponent.builder()
                .setAppModule(AppModule(this))
                .setDependency(schedulerProviderComponent)
                .build()

    }

    override fun onTerminate() {
        super.onTerminate()
        // Android does not call onTerminate on production devices, so instance normally stays set
        // until the process ends.
        instance = null
    }

    companion object {
        /**
         * Global handle to the running application: null before onCreate and after onTerminate.
         */
        var instance: DingChongApp? = null
    }
}
