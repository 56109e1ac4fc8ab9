/*
 * Shows the details of one red packet, using the id passed in the redId extra; the screen closes
 * at once when that extra is null or empty. main binds the views and calls getRedDetails. Its
 * ImHttpUtil.getRedDetial callback parses the first info entry into a RedBean. It then fills the
 * sender header, the total and status line, and the receiver row when someone has received the
 * packet.
 */
package com.pelbelia.im.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.bean.RedBean;
import com.pelbelia.im.http.ImHttpUtil;
import com.pelbelia.im.utils.ImDateUtil;

/**
 * 红包详情
 */
public class ChatRedDetailsActivity extends AbsActivity {
    private ImageView iv_head;
    private TextView name, desc, red_status;

    private ViewGroup receive_red;
    private ImageView receive_head;
    private TextView receive_name, receive_time, receive_coin;

    private String mRedid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_details;
    }

    @Override
    protected void main() {
        super.main();
        mRedid = getIntent().getStringExtra("redId");
        if (TextUtils.isEmpty(mRedid)) {
            finish();
            return;
        }

        iv_head = findViewById(R.id.iv_head);
        name = findViewById(R.id.name);
        desc = findViewById(R.id.desc);
        red_status = findViewById(R.id.red_status);


        receive_red = findViewById(R.id.receive_red);

        receive_head = findViewById(R.id.receive_head);
        receive_name = findViewById(R.id.receive_name);
        receive_time = findViewById(R.id.receive_time);
        receive_coin = findViewById(R.id.receive_coin);


        getRedDetails();
    }

    /**
     * 获取 红包详情
     */
    private void getRedDetails() {
        ImHttpUtil.getRedDetial(mRedid, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A reply is used only when the code is 200 and info has at least one entry;
                // otherwise the server message is shown as a toast.
                if (code == 200 && info.length > 0) {
                    L.e("红包详情:" + info[0]);

                    RedBean redBean = JSON.parseObject(info[0], RedBean.class);

                    // Avatar, nickname and title are each applied only when non-empty, so the
                    // layout defaults stay in place for missing values.
                    if (!TextUtils.isEmpty(redBean.getUser().getAvatar()))
                        Glide.with(mContext).load(redBean.getUser().getAvatar()).into(iv_head);
                    if (!TextUtils.isEmpty(redBean.getUser().getNickname()))
                        name.setText(redBean.getUser().getNickname());

                    if (!TextUtils.isEmpty(redBean.getTitle()))
                        desc.setText(redBean.getTitle());

                    // Status maps as follows: below 2 means not yet received, exactly 2 means
                    // received, and above 2 means expired. For example, status 3 yields the
                    // expired label.
                    String state = redBean.getStatus() < 2 ? "(暂未领取)" : redBean.getStatus() == 2 ? "(已领取)" : "(已失效)";
                    // The total is shown as a diamond amount followed by the status label.
                    red_status.setText("红包总金额 " + redBean.getTotal() + "钻石 " + state);

                    // Only the first member is shown, with its received amount and its updatetime
                    // formatted by ImDateUtil.getIMTimeAgo.
                    if (redBean.getMember() != null && redBean.getMember().size() > 0) {
                        UserBean userBean = redBean.getMember().get(0).getUser();

                        receive_red.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(userBean.getAvatar()))
                            Glide.with(mContext).load(userBean.getAvatar()).into(receive_head);
                        if (!TextUtils.isEmpty(userBean.getNickname()))
                            receive_name.setText(userBean.getNickname());
                        receive_coin.setText(redBean.getMember().get(0).getRecived() + "");
                        receive_time.setText(ImDateUtil.getIMTimeAgo(redBean.getMember().get(0).getUpdatetime()));
                    } else {
                        // INVISIBLE rather than GONE keeps the row's space in the layout when
                        // nobody has received the packet.
                        receive_red.setVisibility(View.INVISIBLE);
                    }

                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
}
