// Stand-in for the xdandroid hellodaemon library: remembers the keep-alive worker service and
// starts it with Context.startService. The keep-alive wake-up is one repeating AlarmManager alarm
// set by AbsWorkService; no JobScheduler, no second process.
package com.xdandroid.hellodaemon;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

public final class DaemonEnv {
    static Context sApp;
    static Class<? extends AbsWorkService> sServiceClass;
    static int sWakeUpInterval = 6 * 60 * 1000;
    static boolean sInitialized;

    private DaemonEnv() {
    }

    /**
     * @param wakeUpInterval milliseconds between keep-alive wake-ups; null keeps the default
     *                       (6 minutes)
     */
    public static void initialize(Context app, Class<? extends AbsWorkService> serviceClass, Integer wakeUpInterval) {
        Context appContext = app.getApplicationContext();
        sApp = appContext != null ? appContext : app;
        sServiceClass = serviceClass;
        if (wakeUpInterval != null) {
            sWakeUpInterval = wakeUpInterval;
        }
        sInitialized = true;
    }

    /** Starts the service (its onStartCommand decides whether to start the work). */
    public static void startServiceMayBind(Class<? extends Service> serviceClass) {
        if (!sInitialized) {
            return;
        }
        // Only startService is called. The library's method also binds to the service and starts
        // it again when that binding drops.
        sApp.startService(new Intent(sApp, serviceClass));
    }
}
