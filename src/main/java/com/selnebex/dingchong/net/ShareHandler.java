/*
 * Receives ShareSDK platform callbacks and turns them into messages for the user. Each callback
 * packs its outcome into a Message and hands it to UIHandler with this object as the callback, so
 * handleMessage does the showing: what 2 picks a status notification from arg1, and
 * showNotification schedules a what 3 message that removes that notification later. share records
 * each platform name it uses, so register and unregister can attach or detach this listener on
 * those platforms as the screen comes and goes. Subclasses supply the concrete share calls and may
 * override the empty start and end hooks.
 */
package com.selnebex.dingchong.net;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.mob.tools.utils.UIHandler;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 第三方平台分享
 */
public abstract class ShareHandler implements Handler.Callback, PlatformActionListener {
    private Activity activity;
    private int iconRes;
    private String appName;
    /** The platforms this handler has shared to, so register/unregister know whose results to take or drop. */
    private final Set<String> platformNames = new HashSet<>();

    public ShareHandler(Activity activity, int iconRes, String appName) {
        this.activity = activity;
        this.iconRes = iconRes;
        this.appName = appName;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                String message = String.valueOf(msg.obj);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                switch (msg.arg1) {
                    case 1:
                        showNotification(2000, iconRes, "分享成功");
                        break;
                    case 2:
                        // 失败
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)) {
                            showNotification(2000, iconRes, "目前您的微信版本过低或未安装微信，需要安装微信才能使用！");
                        } else if ("GooglePlusClientNotExistException".equals(expName)) {
                            showNotification(2000, iconRes, "Google+版本过低或者没有安装，需要升级或安装Google+才能使用！");
                        } else if ("QQClientNotExistException".equals(expName)) {
                            showNotification(2000, iconRes, "QQ版本过低或者没有安装，需要升级或安装QQ才能使用！");
                        } else {
                            showNotification(2000, iconRes, "分享失败");
                        }
                        break;
                    case 3:
                        showNotification(2000, iconRes, "分享已取消");
                        break;
                }
                break;
            case 3:
                // 移除通知
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
                break;
        }
        return false;
    }

    /**
     * Shows content as a notification under one fixed id, replacing any earlier one, then, when
     * cancelTime is positive, queues a what 3 message that removes it after that many
     * milliseconds; each caller here passes 2000. Any exception is printed and caught, so a failed
     * notice does not propagate to the caller.
     */
    private void showNotification(long cancelTime, int icon, String content) {
        // 分享结果通知
        try {
            Context app = getActivity();
            NotificationManager nm = (NotificationManager) app
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            final int id = 165191050;
            nm.cancel(id);
            long when = System.currentTimeMillis();
            Notification notification = new Notification(icon, content, when);
            notification.contentIntent = PendingIntent.getActivity(app, 0, new Intent(), 0);
            notification.tickerText = appName;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // 通知一下才会生效哦
            nm.notify(id, notification);
            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 3;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 1;
        msg.arg2 = action;
        msg.obj = platform;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform platform, int action, final Throwable t) {
        t.printStackTrace();
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = 2;
        msg.arg2 = action;
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Records the platform name before attaching this listener and sharing, so later register and
     * unregister calls cover it; a repeated name is stored once by the set.
     */
    protected void share(Platform.ShareParams sp, String platformName) {
        final Platform platform = ShareSDK.getPlatform(platformName);
        platformNames.add(platformName);
        platform.setPlatformActionListener(ShareHandler.this);
        platform.share(sp);
    }

    /**
     * Takes back the results of the platforms this handler shared to, in case another screen set
     * its own listener on the same platform meanwhile.
     */
    public void register() {
        for (String name : platformNames) {
            ShareSDK.getPlatform(name).setPlatformActionListener(this);
        }
    }

    /**
     * Detaches this handler from the platforms it shared to, so a result that comes in after the
     * screen is gone is dropped.
     */
    public void unregister() {
        for (String name : platformNames) {
            Platform platform = ShareSDK.getPlatform(name);
            // The identity check leaves in place any listener that another screen installed after
            // this one.
            if (platform.getPlatformActionListener() == this) {
                platform.setPlatformActionListener(null);
            }
        }
    }

    /**
     * Empty hook a subclass may override.
     */
    public void onShareStart() {

    }

    public void onShareEnd() {

    }

}
