/*
 * Shows a user's photos as image cells and opens a full-screen preview when one is tapped. Each
 * holder loads its bean's URL through ImgLoader. On a click it rebuilds the whole adapter list as
 * ImageItem entries and starts ImagePreviewDelActivity at the tapped position, so the preview can
 * page through every photo. The constructor also measures the status bar height once, through
 * getStatusHeight.
 */
package com.lorvito.main.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iubgdfy.common.glide.ImgLoader;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;
import com.lorvito.main.R;
import com.lorvito.main.video.bean.UserPhotoBean;

import java.util.ArrayList;
import java.util.List;

public class PersonPhotoAdapter extends RecyclerArrayAdapter<UserPhotoBean> {

    /**
     * Reused buffer that receives the tapped image's window coordinates on each click; all holders
     * of this adapter share it.
     */
    private int[] mLocation = new int[2];
    private int statusHeight;

    public PersonPhotoAdapter(Context context) {
        super(context);
        // Computed once per adapter; it stays -1 when the reflective lookup in getStatusHeight
        // fails.
        statusHeight = getStatusHeight(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PersonPhotoViewHolder(parent);
    }

    public class PersonPhotoViewHolder extends BaseViewHolder<UserPhotoBean> {
        ImageView imageView;

        public PersonPhotoViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_person_album);
            imageView = $(R.id.bg);
        }

        @Override
        public void setData(UserPhotoBean data) {
            super.setData(data);
            ImgLoader.display(getContext(), data.getUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imageView.getLocationInWindow(mLocation);
                    List<UserPhotoBean> list = getAllData();
                    ArrayList<ImageItem> items = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        ImageItem item = new ImageItem();
                        // Every ImageItem gets the tapped view's width and height, not a size of
                        // its own photo; name holds the photo owner's user id.
                        item.height = imageView.getHeight();
                        item.width = imageView.getWidth();
                        item.name = list.get(i).getUser_id();
                        item.path = list.get(i).getUrl();
                        items.add(item);
                    }
                    Intent intent = new Intent(getContext(), ImagePreviewDelActivity.class);
                    intent.putExtra("extra_image_items", items);
                    // items is built in getAllData() order, so the holder's adapter position
                    // serves as the index of the tapped photo in that list.
                    intent.putExtra("selected_image_position", getAdapterPosition());
                    intent.putExtra("extra_from_items", true);
                    intent.putExtra("is_hint_remove", true);
                    getContext().startActivity(intent);
                }
            });
        }
    }

    public int getStatusHeight(Context context) {

        int statusHeight = -1;
        try {
            // Reads the platform's internal status_bar_height resource id by reflection and
            // converts it to pixels. Any failure (missing class, field or resource) is printed,
            // and -1 is returned.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }
}
