/*
 * Shows a grid of at most nine square images, each loaded by Glide from a URL string in the list.
 * The grid asks getCount for the number of cells. It then calls getView for each position, which
 * inflates a cell or reuses one and loads the URL at that index into its SquareCenterImageView.
 */
package com.lorvito.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lorvito.main.R;
import com.lorvito.main.view.SquareCenterImageView;

import java.util.List;

public class ImagesInnerGridViewAdapter extends BaseAdapter {

    /**
     * All instances share these options: no crossfade, and only the decoded, transformed image is
     * cached on disk rather than the source data.
     */
    private static RequestOptions options = new RequestOptions()
            .dontAnimate()
            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    private Context mContext;
    private List<String> mDatas;

    public ImagesInnerGridViewAdapter(Context context, List<String> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    @Override
    public int getCount() {
        // Caps the grid at nine cells. With 12 URLs only indices 0 to 8 are drawn.
        if (mDatas.size() >= 9)
            return 9;
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the URL, so a caller wanting the URL must index the
        // list.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A recycled cell already carries its holder as the tag set below, so each inflated view
        // runs the lookup by id only once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_mu_normal, parent, false);
            viewHolder.imageView = convertView.findViewById(R.id.muc_normal);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (mDatas.get(position).endsWith(".gif")){
            Glide.with(mContext).load(mDatas.get(position)).apply(options).into(viewHolder.imageView);
        }else {
            Glide.with(mContext).load(mDatas.get(position)).apply(options).into(viewHolder.imageView);
        }
        return convertView;
    }

    static class ViewHolder {
        SquareCenterImageView imageView;
    }
}
