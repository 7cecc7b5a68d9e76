/*
 * Base for non-Anko screens with a back button: onCreate makes the title bar transparent, restyles
 * the back button and whitens the title, and views are looked up through a cached map.
 */
package com.selnebex.dingchong.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zennoren.proa.application.activity.BackActivity;
import com.selnebex.dingchong.R;

import java.util.HashMap;

import org.jetbrains.anko.Sdk25PropertiesKt;

public abstract class AppBackActivity extends BackActivity {
    /**
     * Created on the first lookup; clear only empties it, so later lookups fall back to
     * findViewById.
     */
    private HashMap<Integer, View> viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitlebarColor(Color.TRANSPARENT);
        // The back button gets the back icon as its left drawable, left and vertically centred
        // gravity, and a single-space label.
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
        // Null results are stored too, yet they are still searched again, since get cannot tell
        // them from absent keys.
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }
}
