// Stand-in for the zhy FlowLayout library: a FlowLayout whose children are the tag views a TagAdapter makes.
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter tagAdapter;
    private final TagAdapter.OnDataChangedListener rebuild = new TagAdapter.OnDataChangedListener() {
        @Override
        public void onChanged() {
            buildTags();
        }
    };

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        if (tagAdapter != null) {
            tagAdapter.setOnDataChangedListener(null);
        }
        tagAdapter = adapter;
        if (adapter != null) {
            adapter.setOnDataChangedListener(rebuild);
        }
        buildTags();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    @SuppressWarnings("unchecked")
    private void buildTags() {
        removeAllViews();
        if (tagAdapter == null) {
            return;
        }
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tag = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // Each view is added as it is, with no click or selection handling. The library's
            // TagFlowLayout wraps every tag in a checkable TagView and reports taps to its click
            // listener.
            addView(tag);
        }
    }
}
