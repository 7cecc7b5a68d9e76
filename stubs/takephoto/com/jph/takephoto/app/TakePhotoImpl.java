// Stand-in for the jph TakePhoto library (plain stand-in: camera and gallery are devices). The gallery hands back one image it makes
// itself: a small solid-colour PNG written into the cache directory. The camera is not available, so a capture reports takeFail.
// Results are posted to the main thread, as a picked image arrives after the pick call returns.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.LubanOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Unlike the library, whose picks open camera or gallery activities and end in onActivityResult,
 * each pick here is posted to the main-thread handler and makes a single listener call: takeFail
 * or takeSuccess, never takeCancel. The compress config and options set on this object survive
 * recreation only through the onSaveInstanceState and onCreate pair.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final String KEY_COMPRESS = "takephoto.compressConfig";
    private static final String KEY_OPTIONS = "takephoto.options";
    private static final int GALLERY_IMAGE_SIZE = 64;
    private static final int GALLERY_IMAGE_COLOR = 0xFF1E88E5;

    private final Activity activity;
    private final TakeResultListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            compressConfig = (CompressConfig) savedInstanceState.getSerializable(KEY_COMPRESS);
            takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable(KEY_OPTIONS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putSerializable(KEY_COMPRESS, compressConfig);
            outState.putSerializable(KEY_OPTIONS, takePhotoOptions);
        }
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    /** Compression here finishes at once, so no progress dialog is shown whatever showCompressDialog says. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onPickFromCapture(final Uri outPutUri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.takeFail(TResult.of(TImage.of(outPutUri == null ? null : outPutUri.getPath())), "没有可用的相机");
            }
        });
    }

    @Override
    public void onPickFromGallery() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                TImage image;
                try {
                    image = TImage.of(makeGalleryImage().getPath());
                } catch (IOException e) {
                    listener.takeFail(TResult.of(null), "读取图片失败：" + e.getMessage());
                    return;
                }
                if (compressConfig != null) {
                    try {
                        image.setCompressPath(compress(new File(image.getOriginalPath()), compressConfig.getLubanOptions()).getPath());
                    } catch (IOException e) {
                        listener.takeFail(TResult.of(image), "压缩图片失败：" + e.getMessage());
                        return;
                    }
                }
                listener.takeSuccess(TResult.of(image));
            }
        });
    }

    /** Neither the camera nor the gallery here starts an activity, so no result is waited for. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private File workDir() throws IOException {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return dir;
    }

    private File makeGalleryImage() throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(GALLERY_IMAGE_SIZE, GALLERY_IMAGE_SIZE, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(GALLERY_IMAGE_COLOR);
        File file = new File(workDir(), "gallery_" + System.currentTimeMillis() + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    /** Scales the image down to the options' bounds, then lowers the JPEG quality until it fits their size limit. */
    private File compress(File source, LubanOptions options) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath());
        if (bitmap == null) {
            throw new IOException("cannot decode " + source);
        }
        float scale = 1f;
        if (options.getMaxWidth() > 0) {
            scale = Math.min(scale, (float) options.getMaxWidth() / bitmap.getWidth());
        }
        if (options.getMaxHeight() > 0) {
            scale = Math.min(scale, (float) options.getMaxHeight() / bitmap.getHeight());
        }
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        byte[] bytes;
        int quality = 90;
        while (true) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
            bytes = buffer.toByteArray();
            if (options.getMaxSize() <= 0 || bytes.length <= options.getMaxSize() || quality <= 10) {
                break;
            }
            quality -= 10;
        }
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File target = new File(workDir(), "compress_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        FileOutputStream out = new FileOutputStream(target);
        try {
            out.write(bytes);
        } finally {
            out.close();
        }
        return target;
    }
}
