/*
 * setText and setType return the dialog so they can chain before show; showError takes its message
 * in one call.
 */
package com.zennoren.proa.application.dialog.loading;

/**
 * A loading indicator that can show a status, an error, a success or an info text.
 */
public interface ILoadingDialog {
    enum Type {STATUS, ERROR, SUCCESS, INFO}

    void showError(String msg);

    void show();

    void dismiss();

    boolean isShowing();

    void cancel();

    ILoadingDialog setText(String text);

    ILoadingDialog setType(Type type);
}
