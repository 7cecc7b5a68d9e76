/*
 * Gives the back-button base activity its layout resource and a one-space title. It also keeps a
 * lazily created map from view id to View so that repeated lookups of the same id skip
 * findViewById.
 */
package com.selnebex.dingchong.module.home.ui;

import android.view.View;

import com.selnebex.dingchong.R;
import com.selnebex.dingchong.base.AppBackActivity;

import java.util.HashMap;

public final class TestActivity extends AppBackActivity {
    private HashMap _$_findViewCache;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected String getTopTitle() {
        return " ";
    }

    @Override
    public View _$_findCachedViewById(int id) {
        // The map is created on the first lookup, so an activity that never looks up a view never
        // allocates it.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // A missing view is stored as null, so a later call for the same id searches the layout
        // again.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // The map is emptied but kept, so lookups after a clear refill it.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
