/*
 * Binds a created task to the shared item_task_quwei row layout, with the action button always
 * reading 查看. Fields that need no user are set first. The method then returns early when the entry
 * has no user, so name, level and avatar keep whatever the row last showed.
 */
package com.lorvito.main.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.bean.TaskCreateBean;
import com.pelbelia.im.utils.ImDateUtil;

public class TaskCreateAdapter extends BaseQuickAdapter<TaskCreateBean.DataBean, BaseViewHolder> {

    public TaskCreateAdapter() {
        super(R.layout.item_task_quwei);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCreateBean.DataBean item) {
        helper.addOnClickListener(R.id.btn_see);
        helper.setText(R.id.btn_see,"查看")
                .setText(R.id.party_name, TextUtils.isEmpty(item.getTitle())?"":item.getTitle())
                .setText(R.id.time, ImDateUtil.getTimeAgo(item.getCreatetime()))
                .setText(R.id.tv_amount, TextUtils.isEmpty(item.getMoney())?"0":item.getMoney());

        TextView tvStatus = helper.getView(R.id.status);
        tvStatus.setText(String.format(mContext.getString(R.string.format_submitted)
                , item.getCount_hasgive(),item.getCount()));



        // Order matters: title, time, amount and progress are written before this return, so rows
        // with no user still show them.
        if(item.getUser() == null) {
            return;
        }
        //头像显示
        if (!TextUtils.isEmpty(item.getUser().getAvatar())) {
            RoundedImageView  ivHead = helper.getView(R.id.iv_head);
            Glide.with(mContext).load(item.getUser().getAvatar()).into(ivHead);
        }

        helper.setText(R.id.name, TextUtils.isEmpty(item.getUser().getNickname())?"":item.getUser().getNickname())
                .setText(R.id.grade, "V"+item.getUser().getLevel());



    }
}
