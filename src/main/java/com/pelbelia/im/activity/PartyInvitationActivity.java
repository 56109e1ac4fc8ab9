package com.pelbelia.im.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.glide.ImgLoader;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.DateUtils;
import com.iubgdfy.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.event.InvitationEvent;
import com.pelbelia.im.http.ImHttpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * A date invitation (extras invitationId, and the invitee's mToNickName and mToUserAvatar). The
 * invitee accepts or refuses a pending one (approvalInvitation, status 1 or 5), then says it took
 * part in an accepted one (joininvitation, status 2); each change is posted as InvitationEvent.
 */
public class PartyInvitationActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Empty or missing means the screen finishes in main() before any request.
     */
    private String mInvitationId;
    private String mStatus = "";
    private TextView mBtnNext, mBtnNext2;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invitation_details;
    }

    @Override
    protected void main() {
        // The invitee's header is filled from the extras before the id check, so it shows while
        // the details load.
        mInvitationId = getIntent().getStringExtra("invitationId");
        mBtnNext = findViewById(R.id.btn_next);
        mBtnNext2 = findViewById(R.id.btn_next2);
        mBtnNext.setOnClickListener(this);
        mBtnNext2.setOnClickListener(this);
        showUser(R.id.iv_head2, R.id.tv_name2, getIntent().getStringExtra("mToNickName"), getIntent().getStringExtra("mToUserAvatar"));
        // Without an id there is nothing to load, so the screen closes.
        if (TextUtils.isEmpty(mInvitationId)) {
            finish();
            return;
        }
        getData();
    }

    private void getData() {
        ImHttpUtil.getInvitationDetial(mInvitationId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // On a failed or empty answer only the message is shown; the buttons keep their
                // previous state.
                if (code != 200 || info == null || info.length == 0) {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject obj = JSON.parseObject(info[0]);
                JSONObject from = obj.getJSONObject("fromuser"), to = obj.getJSONObject("touser");
                ((TextView) findViewById(R.id.party_name)).setText(obj.getString("title"));
                showUser(R.id.iv_head1, R.id.tv_name1, from.getString("nickname"), from.getString("avatar"));
                showUser(R.id.iv_head2, R.id.tv_name2, to.getString("nickname"), to.getString("avatar"));
                ((TextView) findViewById(R.id.tv_money)).setText(obj.getString("reward") + "钻石");
                ((TextView) findViewById(R.id.party_time)).setText(DateUtils.format_yyyy_MM_dd_hh_mm(obj.getLongValue("start_time") / 1000));
                ((TextView) findViewById(R.id.party_address)).setText(obj.getString("addr"));
                ((TextView) findViewById(R.id.party_desc)).setText(obj.getString("content"));
                // onClick reads mStatus, which stays "" until the first successful load.
                mStatus = obj.getString("status");
                // Only the invitee gets buttons; the inviter sees none for any status.
                boolean invitee = CommonAppConfig.getInstance().getUid().equals(to.getString("id"));
                boolean pending = "0".equals(mStatus), accepted = "1".equals(mStatus);
                mBtnNext.setText(pending ? "接受邀约" : "我已赴约");
                // Pending shows accept and refuse, accepted shows only "我已赴约", and any other
                // status shows neither.
                mBtnNext.setVisibility(invitee && (pending || accepted) ? View.VISIBLE : View.GONE);
                mBtnNext2.setText("拒绝");
                mBtnNext2.setVisibility(invitee && pending ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void showUser(int headId, int nameId, String nickname, String avatar) {
        ((TextView) findViewById(nameId)).setText(nickname);
        if (!TextUtils.isEmpty(avatar)) {
            // An empty avatar leaves whatever image the view already had.
            ImgLoader.display(mContext, avatar, findViewById(headId));
        }
    }

    @Override
    public void onClick(View v) {
        // An accepted invitation maps either button to 2; otherwise btn_next sends 1 and btn_next2
        // sends 5.
        final String status = "1".equals(mStatus) ? "2" : v.getId() == R.id.btn_next ? "1" : "5";
        HttpCallback callback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                ToastUtil.show(msg);
                if (code == 200) {
                    // The event is posted only after the server confirms, then the reload redraws
                    // the buttons for the new status.
                    EventBus.getDefault().post(new InvitationEvent(mInvitationId, Integer.parseInt(status)));
                    getData();
                }
            }
        };
        // Status 2 goes to joininvitation, while 1 and 5 go to approvalInvitation.
        if ("2".equals(status)) {
            ImHttpUtil.joininvitation(mInvitationId, status, callback);
        } else {
            ImHttpUtil.approvalInvitation(mInvitationId, status, callback);
        }
    }
}
