/*
 * Concrete share handler that passes the app logo and app name to ShareHandler for its
 * notifications, and builds ShareSDK parameters for QQ, WeChat chats and WeChat Moments before
 * handing them to share.
 */
package com.selnebex.dingchong.net;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnebex.dingchong.R;

public class ShareHelper extends ShareHandler {
    public ShareHelper(Activity activity) {
        super(activity, R.mipmap.logo, activity.getString(R.string.app_name));
    }

    public void shareToQq(String title, String text, String url, String imgUrl) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        sp.setTitleUrl(url); // 标题的超链接
        sp.setText(text);
        // TextUtils.isEmpty is true for both null and an empty string, so in either case the QQ
        // share goes out with no image.
        if (!TextUtils.isEmpty(imgUrl)) {
            sp.setImageUrl(imgUrl);
        }
        share(sp, QQ.NAME);
    }

    public void shareToWechat(String title, String text, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setUrl(url);
        sp.setText(text);
        // WeChat shares use the webpage type, with the logo decoded from resources on every call
        // and set as the image data.
        Bitmap logo = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.logo);
        sp.setImageData(logo);
        share(sp, Wechat.NAME);
    }

    public void shareToWechatMoments(String title, String text, String url) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.logo);
        sp.setImageData(bitmap);
        share(sp, WechatMoments.NAME);
    }

    /**
     * These overrides only delegate to the empty base hooks.
     */
    @Override
    public void onShareStart() {
        super.onShareStart();
    }

    @Override
    public void onShareEnd() {
        super.onShareEnd();
    }
}
