/*
 * Binds the users who follow the current user into the same item_follow layout, showing the
 * avatar, nickname, area and a follow-state button. The button shows the mutual-follow label when
 * isBothFavorit is positive, otherwise the follow-back label. Button and avatar taps are
 * registered as child clicks for the owner. For a null user only that registration runs.
 */
package com.lorvito.main.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.bean.FollowBean;

public class FollowMyAdapter extends BaseQuickAdapter<FollowBean.Data, BaseViewHolder> {

    public FollowMyAdapter() {
        super(R.layout.item_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FollowBean.Data item) {
        FollowBean.Data.User user = item.getUser();
        TextView tv_cancel_follow = helper.getView(R.id.tv_cancel_follow);
        // A null user skips every text and image binding below; only the click registration at the
        // end still runs.
        if (user != null) {

            // An empty avatar skips the load and clears any picture from a recycled row.
            if (!TextUtils.isEmpty(user.getAvatar())) {
                RoundedImageView image = helper.getView(R.id.iv_avatar_item_follow);
                Glide.with(mContext)
                        .load(user.getAvatar()).into(image);
            } else {
                Glide.with(mContext).clear((RoundedImageView) helper.getView(R.id.iv_avatar_item_follow));
            }
            helper.setText(R.id.tv_nickname_item_follow, TextUtils.isEmpty(user.getNickname()) ? "" : user.getNickname())
                    .setText(R.id.tv_address_item_follow, TextUtils.isEmpty(user.getArea()) ? "" : user.getArea());
            // A positive isBothFavorit shows the mutual label; zero or less offers following back.
            if (item.getIsBothFavorit()>0){
                tv_cancel_follow.setText("互相关注");
            }else {
                tv_cancel_follow.setText("回关");
            }
        }

        // Registered for every row, whatever the user value, so the owner decides what a button or
        // avatar tap does.
        helper.addOnClickListener(R.id.tv_cancel_follow)
                .addOnClickListener(R.id.iv_avatar_item_follow);
    }
}
