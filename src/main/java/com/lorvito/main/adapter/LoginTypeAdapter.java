/*
 * Shows third-party sign-in choices as icons in a RecyclerView and reports taps to one listener.
 * Each MobBean supplies an icon resource and a name. The view holder draws the icon, uses the name
 * as its content description, and on a tap passes the bean and its bound position to the listener.
 * The listener can be set or replaced at any time, because each tap reads the field at that
 * moment.
 */
package com.lorvito.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iubgdfy.common.interfaces.OnItemClickListener;
import com.iubgdfy.common.mob.MobBean;
import com.lorvito.main.R;

import java.util.List;

/**
 * The third-party sign-in icons on the login screen.
 */
public class LoginTypeAdapter extends RecyclerView.Adapter<LoginTypeAdapter.Vh> {

    private final LayoutInflater mInflater;
    private final List<MobBean> mList;
    /**
     * May stay null; taps are then ignored.
     */
    private OnItemClickListener<MobBean> mOnItemClickListener;

    public LoginTypeAdapter(Context context, List<MobBean> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<MobBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_login_type, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        // The position is captured at bind time and is the one reported on a tap.
        vh.setData(mList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        private final ImageView mIcon;

        Vh(View itemView) {
            super(itemView);
            mIcon = itemView.findViewById(R.id.icon);
        }

        void setData(final MobBean bean, final int position) {
            mIcon.setImageResource(bean.getIcon());
            // The name is the accessibility label, because the icon shows no text.
            mIcon.setContentDescription(bean.getName());
            // A new click listener is attached on every bind, so it carries the bean and position
            // of the row now shown rather than those of a row the holder was recycled from.
            mIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(bean, position);
                    }
                }
            });
        }
    }
}
