/*
 * Binds each task entry to an item_task_quwei row: title, relative creation time, amount,
 * submission progress, and the poster's avatar, nickname and level. The action button reads 查看
 * when the poster's id matches the logged-in uid, and 去完成 otherwise. Taps on that button go back
 * through the library's child-click listener.
 */
package com.lorvito.main.adapter;

import android.text.TextUtils;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.bean.QuweiTaskBean;
import com.pelbelia.im.utils.ImDateUtil;

public   class QuweiTaskAdapter extends BaseQuickAdapter<QuweiTaskBean.DataBean, BaseViewHolder> {
    public QuweiTaskAdapter() {
        super(R.layout.item_task_quwei);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuweiTaskBean.DataBean item) {

        TextView tvSee = helper.getView(R.id.btn_see);
        // The id is concatenated into a string so it can be compared with the uid string, and an
        // entry with a null user falls to the 去完成 branch.
        if (item.getUser() != null && CommonAppConfig.getInstance().getUid().equals(item.getUser().getId()+"")){
            tvSee.setText("查看");
        }else {
            tvSee.setText("去完成");
        }

        helper.setText(R.id.party_name, TextUtils.isEmpty(item.getTitle())?"":item.getTitle())
                .setText(R.id.time, ImDateUtil.getTimeAgo(item.getCreatetime()))
                .setText(R.id.tv_amount, TextUtils.isEmpty(item.getMoney())?"0":item.getMoney());

        QuweiTaskBean.DataBean.UserBean userBean = item.getUser();
        if(userBean != null) {
            //头像显示
            if (!TextUtils.isEmpty(userBean.getAvatar())) {
               RoundedImageView  ivHead = helper.getView(R.id.iv_head);
                Glide.with(mContext).load(userBean.getAvatar()).into(ivHead);
            } else {
                RoundedImageView ivHead = helper.getView(R.id.iv_head);
                // Rows are recycled, so clearing stops a reused row from keeping the previous
                // poster's avatar.
                Glide.with(mContext).clear(ivHead);
            }
            helper.setText(R.id.name, TextUtils.isEmpty(userBean.getNickname())?"":userBean.getNickname())
                    .setText(R.id.grade, "V"+userBean.getLevel());
        }

        TextView tvStatus = helper.getView(R.id.status);
        // Passes the completed count first and the total count second to the format_submitted
        // string.
        tvStatus.setText(String.format(mContext.getString(R.string.format_submitted)
                , item.getCount_hasgive(),item.getCount()));
        helper.addOnClickListener(R.id.btn_see);


    }
}
