/*
 * Base screen that, after the parent title activity's onCreate, makes the title bar transparent
 * and turns the title text white, skipping the text when no title view exists.
 */
package com.selnebex.dingchong.base;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.zennoren.proa.application.activity.TitleActivity;

import org.jetbrains.anko.Sdk25PropertiesKt;

public abstract class AppActivity extends TitleActivity {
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
