/* Stand-in for hongyang's FlowLayout library (not served here): only what the app calls. */
package com.zhy.view.flowlayout;

import android.view.View;
import java.util.ArrayList;
import java.util.List;

public abstract class TagAdapter<T> {
    private final List<T> datas;
    TagFlowLayout layout; // the layout this adapter is set on; rebuilt on notifyDataChanged()

    public TagAdapter(List<T> datas) { this.datas = datas == null ? new ArrayList<T>() : datas; }

    public abstract View getView(FlowLayout parent, int position, T t);

    public T getItem(int position) { return datas.get(position); }

    int count() { return datas.size(); }

    public void notifyDataChanged() {
        if (layout != null) layout.rebuild();
    }
}
