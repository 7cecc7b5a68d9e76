/*
 * Does the same setup as the plain title base, but over the Anko title activity: after the
 * parent's onCreate, the title bar turns transparent and any title text turns white.
 */
package com.selnebex.dingchong.base;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.zennoren.proa.application.activity.anko.AnkoTitleActivity;

import org.jetbrains.anko.Sdk25PropertiesKt;

public abstract class AppAnkoActivity extends AnkoTitleActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlebarColor(Color.TRANSPARENT);
        TextView toolbar_title = getToolbar_title();
        if (toolbar_title != null) {
            Sdk25PropertiesKt.setTextColor(toolbar_title, Color.WHITE);
        }
    }
}
