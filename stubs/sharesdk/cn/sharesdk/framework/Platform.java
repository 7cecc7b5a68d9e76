// Stand-in for ShareSDK's Platform (cn.sharesdk.framework): a share / sign-in platform whose app is not available here, so every action ends in onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private PlatformActionListener platformActionListener;

    public abstract String getName();

    /** The error this platform reports when its client app cannot be reached. */
    protected abstract Throwable clientUnavailable();

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        platformActionListener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * params is ignored here and never read, unlike ShareSDK, which sends what was set on it to
     * the platform's app.
     */
    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    /** Reports the platform as unavailable to the listener, later, on the main thread. */
    private void fail(final int action) {
        final Throwable error = clientUnavailable();
        mainHandler.post(() -> {
            PlatformActionListener listener = platformActionListener;
            if (listener != null) {
                listener.onError(this, action, error);
            }
        });
    }

    /** What to share: the platform reads the fields it supports. */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }
    }
}
