// Stand-in for the xdandroid hellodaemon library: a Service that runs the subclass's work on each
// start unless it is told to stop or the work already runs, and keeps a repeating AlarmManager
// alarm that starts it again every DaemonEnv wake-up interval until cancelJobAlarmSub().
package com.xdandroid.hellodaemon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

public abstract class AbsWorkService extends Service {
    private static final int WAKE_UP_REQUEST_CODE = 0x4D41;

    /** True when the work is done and the service should stop; null counts as false. */
    public abstract Boolean shouldStopService(Intent intent, int flags, int startId);

    public abstract void startWork(Intent intent, int flags, int startId);

    public abstract void stopWork(Intent intent, int flags, int startId);

    /** True while the work runs; null counts as false. */
    public abstract Boolean isWorkRunning(Intent intent, int flags, int startId);

    public abstract IBinder onBind(Intent intent, Void alwaysNull);

    /** Called when the task is removed (with its root intent) or the service is destroyed (null). */
    public abstract void onServiceKilled(Intent rootIntent);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Boolean.TRUE.equals(shouldStopService(intent, flags, startId))) {
            stopWork(intent, flags, startId);
            cancelJobAlarmSub();
            stopSelf();
            return START_NOT_STICKY;
        }
        if (!Boolean.TRUE.equals(isWorkRunning(intent, flags, startId))) {
            startWork(intent, flags, startId);
        }
        scheduleWakeUp(this, getClass());
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        onStartCommand(intent, 0, 0);
        return onBind(intent, null);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        onServiceKilled(rootIntent);
    }

    @Override
    public void onDestroy() {
        // The library also restarts the service and its watchdog from here. This stub restarts
        // nothing, so only the repeating alarm, if it is still set, starts the service again.
        onServiceKilled(null);
        super.onDestroy();
    }

    /** Cancels the keep-alive alarm set for the service given to DaemonEnv.initialize. */
    public static void cancelJobAlarmSub() {
        if (!DaemonEnv.sInitialized) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) DaemonEnv.sApp.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(wakeUpIntent(DaemonEnv.sApp, DaemonEnv.sServiceClass));
        }
    }

    private static void scheduleWakeUp(Context context, Class<? extends AbsWorkService> serviceClass) {
        if (!DaemonEnv.sInitialized || serviceClass != DaemonEnv.sServiceClass) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            long interval = DaemonEnv.sWakeUpInterval;
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + interval, interval, wakeUpIntent(DaemonEnv.sApp, serviceClass));
        }
    }

    private static PendingIntent wakeUpIntent(Context context, Class<? extends AbsWorkService> serviceClass) {
        return PendingIntent.getService(context, WAKE_UP_REQUEST_CODE, new Intent(context, serviceClass),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
