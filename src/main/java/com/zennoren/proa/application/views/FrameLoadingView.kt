/*
 * Plays a frame animation, given as a drawable resource id, as the background of one ImageView
 * inflated from its layout. Attaching to a window starts the animation. Detaching stops it, then
 * clears both the background and the stored id.
 */
package com.zennoren.proa.application.views

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.zennoren.proa.R

/**
 * 帧动画加载框
 *
 * @param animationResId 动画资源代码
 */
class FrameLoadingView(context: Context, animationResId: Int) : RelativeLayout(context) {

    private lateinit var loading: ImageView

    private var animationResId: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.view_frame_loading, this);
        loading = findViewById<ImageView>(R.id.loading)
        setImageAnim(animationResId);
    }

    private fun setImageAnim(resId: Int) {
        animationResId = resId;
        loading.setBackgroundResource(resId);
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The cast assumes the background set from animationResId is an AnimationDrawable;
        // stopping it before nulling the background halts its frame updates.
        val background = loading.background;
        if (background != null) {
            (background as AnimationDrawable).stop();
            animationResId = 0;
            loading.background = null;
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow();
        val background = loading.background;
        if (background != null) {
            (background as AnimationDrawable).start();
            if (animationResId != 0) {
                loading.setBackgroundResource(animationResId);
            }

        }
    }

}
