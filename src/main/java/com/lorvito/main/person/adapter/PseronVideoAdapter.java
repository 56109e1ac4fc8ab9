/*
 * Shows each video's cover image in a rounded image cell, loading it with Glide and setting
 * bg_find as the error image.
 */
package com.lorvito.main.person.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.video.bean.VideoBean;

public class PseronVideoAdapter extends RecyclerArrayAdapter<VideoBean> {


    public PseronVideoAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(parent);
    }

    public class VideoHolder extends BaseViewHolder<VideoBean> {
        RoundedImageView imageView;

        public VideoHolder(ViewGroup parent) {
            super(parent, R.layout.item_person_video);
            imageView = $(R.id.bg);
        }

        @Override
        public void setData(VideoBean data) {
            super.setData(data);
            // A null or empty face image becomes the empty string, so Glide is never given null; a
            // failed load shows bg_find.
            String url = "";
            if (!TextUtils.isEmpty(data.getFace_image())) {
                url = data.getFace_image();
            }
            Glide.with(getContext()).load(url).error(R.mipmap.bg_find).into(imageView);
        }
    }
}
