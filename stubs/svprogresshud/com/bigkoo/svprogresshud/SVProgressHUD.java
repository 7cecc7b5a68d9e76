// Stand-in for the bigkoo SVProgressHUD library: a small Dialog overlay with a spinner or an icon
// and the status text. Info, success and error messages close themselves after a short time.
package com.bigkoo.svprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SVProgressHUD {

    /** Black dims what is behind; the Cancel variant also lets a tap outside or Back close it. */
    public enum SVProgressHUDMaskType {
        None, Black, BlackCancel
    }

    private static final long MESSAGE_DURATION_MS = 1500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = this::dismissImmediately;
    private Dialog dialog;

    public SVProgressHUD(Context context) {
        this.context = context;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /** A spinner without text. */
    public void showWithMaskType(SVProgressHUDMaskType maskType) {
        show(null, 0, maskType, false);
    }

    /** A spinner with the text, until dismissed. */
    public void showWithStatus(String string) {
        show(string, 0, SVProgressHUDMaskType.Black, false);
    }

    public void showInfoWithStatus(String string) {
        // The icon is a stock Android drawable, not the library's own image.
        show(string, android.R.drawable.ic_dialog_info, SVProgressHUDMaskType.None, true);
    }

    public void showSuccessWithStatus(String string) {
        show(string, android.R.drawable.checkbox_on_background, SVProgressHUDMaskType.None, true);
    }

    public void showErrorWithStatus(String string) {
        show(string, android.R.drawable.ic_dialog_alert, SVProgressHUDMaskType.None, true);
    }

    /**
     * Closes at once, as dismissImmediately does; the library's dismiss first animates the overlay
     * out.
     */
    public void dismiss() {
        dismissImmediately();
    }

    public void dismissImmediately() {
        handler.removeCallbacks(dismissRunnable);
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    /** iconRes 0 shows a spinner; autoDismiss closes the overlay after MESSAGE_DURATION_MS. */
    private void show(String status, int iconRes, SVProgressHUDMaskType maskType, boolean autoDismiss) {
        dismissImmediately();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(16 * density);

        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        box.setBackground(background);

        if (iconRes == 0) {
            box.addView(new ProgressBar(context));
        } else {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            box.addView(icon);
        }
        if (!TextUtils.isEmpty(status)) {
            TextView text = new TextView(context);
            text.setText(status);
            text.setTextColor(Color.WHITE);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, padding / 2, 0, 0);
            box.addView(text);
        }

        Dialog hud = new Dialog(context);
        hud.requestWindowFeature(Window.FEATURE_NO_TITLE);
        hud.setContentView(box);
        boolean cancelable = maskType == SVProgressHUDMaskType.BlackCancel;
        hud.setCancelable(cancelable);
        hud.setCanceledOnTouchOutside(cancelable);
        Window window = hud.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            if (maskType == SVProgressHUDMaskType.None) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setDimAmount(0.5f);
            }
        }
        dialog = hud;
        hud.show();
        if (autoDismiss) {
            handler.postDelayed(dismissRunnable, MESSAGE_DURATION_MS);
        }
    }
}
