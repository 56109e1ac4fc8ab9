/*
 * Binds feed posts of DynamicBean into item_find_dynamic rows, in the same way as DynamicAdapter
 * but tolerating a missing user. A null user loads no avatar and shows an empty name. The remove
 * button, the avatar and the whole row are registered as child clicks for the owner's listener.
 * Counts are turned into text before display, and the images string fills a nine-grid.
 */
package com.lorvito.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.custom.ninegrid.ImageInfo;
import com.iubgdfy.common.custom.ninegrid.NineGridView;
import com.iubgdfy.common.custom.ninegrid.NineGridViewClickAdapter;
import com.iubgdfy.common.utils.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.bean.DynamicBean;
import com.pelbelia.im.utils.ImDateUtil;

import java.util.ArrayList;

public class FindDynamicAdapter extends BaseQuickAdapter<DynamicBean.DataBean, BaseViewHolder> {


    /**
     * Set once in the constructor; chooses VISIBLE or INVISIBLE for every row's remove button.
     */
    private boolean isShowRemove;

    public FindDynamicAdapter(boolean isShowRemove) {
        super(R.layout.item_find_dynamic);
        this.isShowRemove = isShowRemove;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicBean.DataBean item) {
        helper.getView(R.id.remove).setVisibility(isShowRemove ? View.VISIBLE : View.INVISIBLE);
        RoundedImageView image = helper.getView(R.id.iv_head);
        // A null user loads no avatar, which also clears a recycled row's picture.
        Glide.with(mContext)
                .load(item.getUser() == null ? null : item.getUser().getAvatar())
                .into(image);
        // uname stays "" for a null user or an empty nickname, so no stale name is left on a
        // recycled row.
        DynamicBean.DataBean.UserBean user = item.getUser();
        String uname = "";
        if (user != null) {
            uname = TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname();
        }

        // String.valueOf turns each count into its digits, for example 12 shows as "12".
        helper.setText(R.id.tv_address, TextUtils.isEmpty(item.getAddr()) ? "" : item.getAddr())
                .setText(R.id.tv_content, TextUtils.isEmpty(item.getContent_text()) ? "" : item.getContent_text())
                .setText(R.id.comment_count, String.valueOf(item.getCount_comment()))//评论
                .setText(R.id.tv_like_count, String.valueOf(item.getCount_hearts()))//点赞
                .setText(R.id.time, ImDateUtil.getTimeAgo(item.getCreatetime()))
                .setText(R.id.name, uname)
                .addOnClickListener(R.id.remove)//删除动态
                .addOnClickListener(R.id.iv_head);//点击头像

        ImageView zanIv= helper.getView(R.id.zan);//是否点赞
        // Any positive has_hearts value shows the filled icon; zero or less shows the empty one.
        if (item.getHas_hearts()>0){
            zanIv.setImageResource(R.mipmap.ic_lorvito_zan);
        }else {
            zanIv.setImageResource(R.mipmap.ic_lorvito_zan_0);
        }

        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
        // Comma-separated URLs become one ImageInfo each, used as both thumbnail and full image; a
        // null or empty value gives an empty grid.
        if (!StringUtil.isEmpty(item.getImages())) {
            String[] split = item.getImages().split("\\,");
            for (String s : split) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(s);
                imageInfo.setBigImageUrl(s);
                imageInfoList.add(imageInfo);
            }
        }
        // A new grid adapter on every bind replaces the recycled row's images.
        NineGridViewClickAdapter gridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfoList);
        nineGridView.setAdapter(gridViewClickAdapter);
        // The whole row is registered as a child click too, so the owner can tell it apart from
        // remove and avatar taps.
        helper.addOnClickListener(R.id.layout);//点击整体
    }
}
