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

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    protected Context mContext;
    private final int layoutResId;
    private List<T> data = new ArrayList<>();

    public BaseQuickAdapter(int layoutResId) { this.layoutResId = layoutResId; }

    protected abstract void convert(K helper, T item);

    public void bindToRecyclerView(RecyclerView rv) { rv.setAdapter(this); }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public List<T> getData() { return data; }

    public void addData(T item) {
        data.add(item);
        notifyItemInserted(data.size() - 1);
    }

    public void addData(Collection<? extends T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    private OnItemClickListener itemClickListener;
    OnItemChildClickListener childClickListener;

    public void setOnItemClickListener(OnItemClickListener l) { itemClickListener = l; }

    public void setOnItemChildClickListener(OnItemChildClickListener l) { childClickListener = l; }

    private static final int EMPTY = -1;
    private View emptyView;

    /** Shown as the only row while the list is empty. */
    public void setEmptyView(View view) {
        emptyView = view;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() { return data.isEmpty() && emptyView != null; }

    @Override public int getItemViewType(int position) { return showsEmpty() ? EMPTY : 0; }

    @Override public int getItemCount() { return showsEmpty() ? 1 : data.size(); }

    @Override public void onBindViewHolder(final K holder, int position) {
        if (showsEmpty()) return;
        holder.adapter = this;
        holder.itemView.setOnClickListener(itemClickListener == null ? null
                : v -> itemClickListener.onItemClick(this, v, holder.getAdapterPosition()));
        convert(holder, data.get(position));
    }

    @SuppressWarnings("unchecked")
    @Override public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == EMPTY) {
            if (emptyView.getParent() != null) ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            return (K) new BaseViewHolder(emptyView);
        }
        View view = LayoutInflater.from(mContext).inflate(layoutResId, parent, false);
        Class<?> k = holderClass();
        if (k != null && k != BaseViewHolder.class) {
            try {
                Constructor<?> c = k.getDeclaredConstructor(View.class);
                c.setAccessible(true);
                return (K) c.newInstance(view);
            } catch (Exception ignored) { }
        }
        return (K) new BaseViewHolder(view);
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
