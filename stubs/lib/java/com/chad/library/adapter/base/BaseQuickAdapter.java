/* Stand-in for the BaseRecyclerViewAdapterHelper library (not served here): only what the app calls. */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds the rows, an optional empty view shown as one row while the list is empty, and the item
 * and child click listeners; unlike the library, this stub has no header, footer or load-more
 * rows.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    private final int layoutResId;
    private List<T> data = new ArrayList<>();
    private static final int EMPTY_VIEW = 0x555;
    private View emptyView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) { onItemClickListener = listener; }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) { onItemChildClickListener = listener; }

    OnItemChildClickListener getOnItemChildClickListener() { return onItemChildClickListener; }

    /** Shown in place of the rows while there are none. */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addData(Collection<? extends T> newData) {
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void replaceData(Collection<? extends T> newData) {
        // This stub swaps in a fresh copy, so a list taken earlier from getData stops tracking the
        // adapter; the library clears and refills its own list instead.
        data = new ArrayList<>(newData);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public BaseQuickAdapter(int layoutResId) { this.layoutResId = layoutResId; }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView rv) { rv.setAdapter(this); }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() { return data; }

    private boolean showsEmpty() { return data.isEmpty() && emptyView != null; }

    @Override public int getItemCount() { return showsEmpty() ? 1 : data.size(); }

    @Override public int getItemViewType(int position) { return showsEmpty() ? EMPTY_VIEW : 0; }

    @Override public void onBindViewHolder(K holder, int position) {
        if (!showsEmpty()) convert(holder, data.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY_VIEW) {
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            return (K) new BaseViewHolder(emptyView);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        K holder = null;
        Class<?> k = holderClass();
        if (k != null && k != BaseViewHolder.class) {
            try {
                Constructor<?> c = k.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                holder = (K) c.newInstance(view);
            } catch (Exception ignored) { }
        }
        final K h = holder != null ? holder : (K) new BaseViewHolder(view);
        h.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (onItemClickListener != null && h.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseQuickAdapter.this, v, h.getAdapterPosition());
                }
            }
        });
        return h;
    }

    // The actual K: the BaseViewHolder type argument of the nearest parameterized superclass.
    private Class<?> holderClass() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                for (Type a : ((ParameterizedType) t).getActualTypeArguments()) {
                    if (a instanceof ParameterizedType) a = ((ParameterizedType) a).getRawType();
                    if (a instanceof Class && BaseViewHolder.class.isAssignableFrom((Class<?>) a)) return (Class<?>) a;
                }
            }
        }
        return null;
    }
}
