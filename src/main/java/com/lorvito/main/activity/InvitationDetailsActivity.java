/*
 * Shows the details of one invitation, fetched by the id in the "invitation_id" extra. main()
 * binds the views and closes the screen if the id is missing or "-1". Otherwise
 * getInvitationData() parses the first info element into mDetailBean, and changeUI() fills the
 * title, both users, reward, start time, address and content. Both buttons close the screen, and
 * changeUI() hides them once details are shown.
 */
package com.lorvito.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.bean.InvitationDetailBean;
import com.pelbelia.im.http.ImHttpUtil;

import java.text.SimpleDateFormat;

public class InvitationDetailsActivity extends AbsActivity implements View.OnClickListener {

    private TextView party_name, tv_name1, tv_name2, tv_money, party_time, party_address, party_desc;
    private RoundedImageView iv_head1, iv_head2;
    /**
     * "-1" means no invitation; main() overwrites it from the intent and finishes on null or "-1".
     */
    private String invitationId = "-1";

    private TextView mBtnNext;
    private TextView mBtnNext2;

    private InvitationDetailBean mDetailBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_details;
    }

    @Override
    protected void main() {
        party_name = findViewById(R.id.party_name);
        tv_name1 = findViewById(R.id.tv_name1);
        tv_name2 = findViewById(R.id.tv_name2);
        tv_money = findViewById(R.id.tv_money);
        party_time = findViewById(R.id.party_time);
        party_address = findViewById(R.id.party_address);
        party_desc = findViewById(R.id.party_desc);
        iv_head1 = findViewById(R.id.iv_head1);
        iv_head2 = findViewById(R.id.iv_head2);

        mBtnNext = findViewById(R.id.btn_next);
        mBtnNext2 = findViewById(R.id.btn_next2);

        mBtnNext.setOnClickListener(this);
        mBtnNext2.setOnClickListener(this);

        invitationId = getIntent().getStringExtra("invitation_id");
        if (invitationId == null || invitationId.equals("-1")) {
            finish();
            return;
        }
        getInvitationData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        // Both buttons are handled the same way: any click simply closes the screen.
        finish();
    }

    private void getInvitationData() {
        ImHttpUtil.getInvitationDetial(invitationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info element is used; a non-200 code shows the server message and
                // leaves the views empty.
                if (code == 200 && info.length > 0) {
                    mDetailBean = JSON.parseObject(info[0], InvitationDetailBean.class);
                    changeUI();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    private void changeUI() {
        // The null check covers a parse that returns nothing, so no field is touched in that case.
        if (mDetailBean != null) {
            party_name.setText(TextUtils.isEmpty(mDetailBean.getTitle()) ? "" : mDetailBean.getTitle());
            // Each side is filled only when its user object exists. An empty avatar skips the
            // Glide load, so the layout's default image stays.
            if(mDetailBean.getFromuser() != null) {
                if(!TextUtils.isEmpty(mDetailBean.getFromuser().getAvatar())) {
                    Glide.with(mContext).load(mDetailBean.getFromuser().getAvatar()).into(iv_head1);
                }
                tv_name1.setText(TextUtils.isEmpty(mDetailBean.getFromuser().getNickname()) ? "" : mDetailBean.getFromuser().getNickname());
            }
            if(mDetailBean.getTouser() != null) {
                if(!TextUtils.isEmpty(mDetailBean.getTouser().getAvatar())) {
                    Glide.with(mContext).load(mDetailBean.getTouser().getAvatar()).into(iv_head2);
                }
                tv_name2.setText(TextUtils.isEmpty(mDetailBean.getTouser().getNickname()) ? "" : mDetailBean.getTouser().getNickname());
            }
            // The reward is shown with a yen sign placed directly in front of it.
            tv_money.setText("¥"+mDetailBean.getReward());
            // The pattern gives year.month.day then 24-hour time. format(Object) accepts a Date or
            // a Number read as milliseconds since the epoch, and it uses the device's default
            // locale and time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            party_time.setText(format.format(mDetailBean.getStart_time()));
            party_address.setText(TextUtils.isEmpty(mDetailBean.getAddr()) ? "" : mDetailBean.getAddr());
            party_desc.setText(TextUtils.isEmpty(mDetailBean.getContent()) ? "" : mDetailBean.getContent());


            // INVISIBLE hides both buttons but keeps their space, so the layout does not shift
            // once details load.
            mBtnNext.setVisibility(View.INVISIBLE);
            mBtnNext2.setVisibility(View.INVISIBLE);
        }
    }

}
