/* Stand-in for hongyang's FlowLayout library (not served here): only what the app calls. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TagFlowLayout extends FlowLayout {
    private TagAdapter adapter;
    private OnTagClickListener listener;

    public TagFlowLayout(Context context) { super(context); }

    public TagFlowLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public void setOnTagClickListener(OnTagClickListener l) { listener = l; }

    public void setAdapter(TagAdapter adapter) {
        if (this.adapter != null && this.adapter.layout == this) this.adapter.layout = null;
        this.adapter = adapter;
        if (adapter != null) adapter.layout = this;
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        removeAllViews();
        if (adapter == null) return;
        for (int i = 0, n = adapter.count(); i < n; i++) {
            final int pos = i;
            // Each view is added bare and a click changes no selection; the library wraps tags in
            // checkable TagViews and tracks the selected ones.
            final View v = adapter.getView(this, i, adapter.getItem(i));
            v.setOnClickListener(x -> {
                if (listener != null) listener.onTagClick(v, pos, this);
            });
            addView(v);
        }
    }
}
