// Stand-in for the zhy FlowLayout library: the list of tags a TagFlowLayout shows, and the views made for them.
package com.zhy.view.flowlayout;

import android.view.View;

import java.util.List;

/**
 * The library's TagAdapter also keeps selected positions and onSelected/unSelected callbacks; this
 * stub keeps none.
 */
public abstract class TagAdapter<T> {
    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> tagDatas;
    private OnDataChangedListener onDataChangedListener;

    public TagAdapter(List<T> datas) {
        this.tagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.onDataChangedListener = listener;
    }

    public int getCount() {
        return tagDatas == null ? 0 : tagDatas.size();
    }

    public T getItem(int position) {
        return tagDatas.get(position);
    }

    /** Tells the layout showing this adapter to rebuild its tags from the list's current contents. */
    public void notifyDataChanged() {
        if (onDataChangedListener != null) {
            onDataChangedListener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
