/*
 * Base for Anko screens with a back button: after the parent's onCreate it restyles the title bar
 * and back button, and it serves view lookups from a lazily built id-to-view map.
 */
package com.selnebex.dingchong.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennoren.proa.application.activity.anko.AnkoBackActivity;
import com.selnebex.dingchong.R;

import java.util.HashMap;

import org.jetbrains.anko.Sdk25PropertiesKt;

public abstract class AppAnkoBackActivity extends AnkoBackActivity {
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlebarColor(Color.TRANSPARENT);
        // Each step fetches the back button again and is skipped when it is null, leaving the back
        // icon at its left, left and vertically centred gravity, and a one-space label.
        Button top_left_bt = getTop_left_bt();
        if (top_left_bt != null) {
            top_left_bt.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_baack, 0, 0, 0);
        }
        top_left_bt = getTop_left_bt();
        if (top_left_bt != null) {
            top_left_bt.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        }
        top_left_bt = getTop_left_bt();
        if (top_left_bt != null) {
            top_left_bt.setText(" ");
        }
        TextView toolbar_title = getToolbar_title();
        if (toolbar_title != null) {
            Sdk25PropertiesKt.setTextColor(toolbar_title, Color.WHITE);
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(i);
        // A null from findViewById is stored but reads back as absent, so a missing id is searched
        // again on every call.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
