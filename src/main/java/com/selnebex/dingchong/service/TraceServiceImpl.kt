package com.selnebex.dingchong.service

import android.content.Intent
import android.os.IBinder
import com.xdandroid.hellodaemon.AbsWorkService
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.disposables.Disposable
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class TraceServiceImpl : AbsWorkService() {

    companion object {
        /**
         * Shared by all instances; null until startWork first runs.
         */
        var countDisposable: Disposable? = null
        var shouldStop = false

        fun stopAll() {
            // Once set, shouldStopService returns true, and nothing in this class resets it.
            shouldStop = true
            if (countDisposable != null) countDisposable!!.dispose()
            AbsWorkService.cancelJobAlarmSub()
        }
    }


    /**
     * 是否 任务完成, 不再需要服务运行?
     *
     * @return 应当停止服务, true
     */
    override fun shouldStopService(intent: Intent?, flags: Int, startId: Int): Boolean? {
        return shouldStop
    }


    override fun startWork(intent: Intent?, flags: Int, startId: Int) {
        println("检查磁盘中是否有上次销毁时保存的数据")
        // Kept so isWorkRunning can report the task as running and stopAll can dispose it.
        countDisposable = Flowable.interval(3L, TimeUnit.SECONDS)
                .doOnCancel(SaveAction)
                .subscribe(CountLogger)
    }

    /**
     * 任务是否正在运行?
     *
     * @return 任务正在运行, true; 任务当前不在运行, false.
     */
    override fun isWorkRunning(intent: Intent?, flags: Int, startId: Int): Boolean? {
        // False before the first startWork call and after stopAll has disposed the subscription.
        return (countDisposable != null && !countDisposable!!.isDisposed)
    }

    override fun stopWork(intent: Intent?, flags: Int, startId: Int) {
        stopAll()
    }

    override fun onServiceKilled(rootIntent: Intent?) {
        println("保存数据到磁盘。")
    }

    override fun onBind(intent: Intent, unused: Void?): IBinder? {
        return null
    }

    private object SaveAction : Action {
        override fun run() {
            println("保存数据到磁盘。")
            AbsWorkService.cancelJobAlarmSub()
        }
    }

    private object CountLogger : Consumer<Long> {
        override fun accept(count: Long?) {
            println("每 3 秒采集一次数据... count = $count")
            // 每 18 次计数保存一次数据
            if (count!! > 0 && count % 18 == 0L)
                // Count 0 is skipped; count 18 prints saveCount 0, and count 36 prints 1.
                println("保存数据到磁盘。 saveCount = ${count / 18 - 1}")
        }
    }
}
