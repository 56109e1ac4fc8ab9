/*
 * Binds each feed post into an item_find_dynamic row: the avatar through Glide, the like icon, the
 * name, the address, the text, the counts, the relative time and a nine-grid of pictures. Taps on
 * the remove button, the avatar and the whole row are only registered as child clicks here, so
 * whoever owns the adapter handles them through the base adapter's child-click listener. The
 * remove flag is set once in the constructor and applies to every row.
 */
package com.lorvito.main.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.custom.ninegrid.ImageInfo;
import com.iubgdfy.common.custom.ninegrid.NineGridView;
import com.iubgdfy.common.custom.ninegrid.NineGridViewClickAdapter;
import com.iubgdfy.common.utils.StringUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.bean.DynamiBean;
import com.pelbelia.im.utils.ImConfigManager;
import com.pelbelia.im.utils.ImDateUtil;

import java.util.ArrayList;

public class DynamicAdapter extends BaseQuickAdapter<DynamiBean.DataBean, BaseViewHolder> {

    /**
     * Set once in the constructor; chooses VISIBLE or INVISIBLE for every row's remove button, and
     * INVISIBLE keeps the button's space in the layout.
     */
    private boolean isShowRemove;

    public DynamicAdapter(boolean isShowRemove) {
        super(R.layout.item_find_dynamic);
        this.isShowRemove = isShowRemove;
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamiBean.DataBean item) {
        // Rows are recycled, so visibility is set again on every bind instead of once per view.
        helper.getView(R.id.remove).setVisibility(isShowRemove?View.VISIBLE:View.INVISIBLE);
        if (!TextUtils.isEmpty(item.getUser().getAvatar())) {
            RoundedImageView image = helper.getView(R.id.iv_head);
            Glide.with(mContext)
                    .load(item.getUser().getAvatar()).into(image);
        } else {
            // Clearing cancels any pending load and drops a picture that a recycled row may still
            // show from an earlier post.
            Glide.with(mContext).clear((View) helper.getView(R.id.iv_head));
        }
        ImageView zanIv= helper.getView(R.id.zan);//是否点赞
        // Any positive has_hearts value shows the filled icon; zero or less shows the empty one.
        if (item.getHas_hearts()>0){
            zanIv.setImageResource(R.mipmap.ic_lorvito_zan);
        }else {
            zanIv.setImageResource(R.mipmap.ic_lorvito_zan_0);
        }
        TextView grade=helper.getView(R.id.grade);//是否VIP
        // The label text is looked up from ImConfigManager only for a positive VIP level.
        if (item.getUser().getViplevel()>0){
            grade.setVisibility(View.INVISIBLE);
            grade.setText(ImConfigManager.getInstance().getToUserMemberVipText(item.getUser().getViplevel()));
        }else {
            grade.setVisibility(View.INVISIBLE);
        }
        // A null or empty address or text becomes "", so a recycled row never keeps the previous
        // post's text.
        helper.setText(R.id.tv_address, TextUtils.isEmpty(item.getAddr()) ? "" : item.getAddr())
                .setText(R.id.tv_content, TextUtils.isEmpty(item.getContent_text()) ? "" : item.getContent_text())
                .setText(R.id.comment_count, item.getCount_comment())
                .setText(R.id.tv_like_count, item.getCount_hearts())
                .setText(R.id.name, item.getUser().getNickname())
                .setText(R.id.time, ImDateUtil.getTimeAgo(item.getCreatetime()))
                .addOnClickListener(R.id.remove);//删除动态
        helper.addOnClickListener(R.id.iv_head);
        helper.addOnClickListener(R.id.layout);//点击整体
        NineGridView nineGridView = helper.getView(R.id.nineGrid);
        ArrayList<ImageInfo> imageInfoList = new ArrayList<>();
        // images holds comma-separated URLs, and each one serves as both thumbnail and full image;
        // for example "a.jpg,b.jpg" gives two ImageInfo entries, and a null or empty value gives
        // an empty list.
        if (!StringUtil.isEmpty(item.getImages())) {
            String[] split = item.getImages().split("\\,");
            for (String s : split) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setThumbnailUrl(s);
                imageInfo.setBigImageUrl(s);
                imageInfoList.add(imageInfo);
            }
        }
        // A new grid adapter on every bind replaces whatever images the recycled row showed
        // before.
        NineGridViewClickAdapter gridViewClickAdapter = new NineGridViewClickAdapter(mContext, imageInfoList);
        nineGridView.setAdapter(gridViewClickAdapter);
    }
}
