/*
 * Binds a user's posts to list rows showing the text, a relative time, like and comment counts, a
 * like icon and an image grid. Images arrive as one comma-separated string, which setData splits
 * into ImageInfo entries, using each URL for both the thumbnail and the large image. Tapping a row
 * opens DynamicDetailsActivity with the post id. The fragment patches the counts and like state in
 * place from events and rebinds the row, so this binding code also shows those updates.
 */
package com.lorvito.main.person.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iubgdfy.common.custom.ninegrid.ImageInfo;
import com.iubgdfy.common.custom.ninegrid.NineGridView;
import com.iubgdfy.common.custom.ninegrid.NineGridViewClickAdapter;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lorvito.main.R;
import com.lorvito.main.activity.DynamicDetailsActivity;
import com.lorvito.main.bean.PersonDynamiBean;
import com.pelbelia.im.utils.ImDateUtil;

import java.util.ArrayList;

public class PseronDynamiAdapter extends RecyclerArrayAdapter<PersonDynamiBean> {


    public PseronDynamiAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new QuestionViewHolder(parent);
    }

    public class QuestionViewHolder extends BaseViewHolder<PersonDynamiBean> {
        TextView title, time, zan_num, comment_count;
        NineGridView nineGrid;
        ImageView zan;
        ViewGroup layout;
        public QuestionViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_person_find2);
            title = $(R.id.title);
            nineGrid = $(R.id.nineGrid);
            time = $(R.id.time);
            zan = $(R.id.zan);
            zan_num = $(R.id.zan_num);
            comment_count = $(R.id.comment_count);
            layout = $(R.id.layout);
        }

        @Override
        public void setData(PersonDynamiBean item) {
            super.setData(item);
            title.setText(item.getContent());
            time.setText(ImDateUtil.getTimeAgo(item.getCreatetime()));
            // Concatenating with "" hands setText a string; an int argument would select the
            // resource-id overload instead.
            zan_num.setText( item.getCount_hearts()+"");
            comment_count.setText( item.getCount_comment()+"");
            // Any positive has_hearts value counts as liked; zero or a negative value shows the
            // unliked icon.
            if (item.getHas_hearts() > 0) {
                zan.setImageResource(R.mipmap.ic_lorvito_zan);
            } else {
                zan.setImageResource(R.mipmap.icon_video_follow_0);
            }
            ArrayList<ImageInfo> list = new ArrayList<>();
            // A null or empty image string leaves list empty, so the grid gets an empty adapter;
            // for example "a.jpg,b.jpg" yields two entries.
            if (!TextUtils.isEmpty(item.getImages())) {
                for (String url : item.getImages().split(",")) {
                    ImageInfo imageInfo = new ImageInfo();
                    imageInfo.setThumbnailUrl(url);
                    imageInfo.setBigImageUrl(url);
                    list.add(imageInfo);
                }
            }
            // A fresh grid adapter is set on every bind because holders are recycled and must not
            // keep the previous row's images.
            nineGrid.setAdapter(new NineGridViewClickAdapter(getContext(), list));
            // The listener is replaced on each bind and captures the current item, so a recycled
            // row opens the post it now shows.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), DynamicDetailsActivity.class);
                    intent.putExtra("id", item.getId());
                    getContext().startActivity(intent);
                }
            });
        }
    }

}
