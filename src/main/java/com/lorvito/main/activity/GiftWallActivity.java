/*
 * Shows a gift wall for the user whose uid comes in the "uid" extra, with a sent tab and a
 * received tab. main() requests both gift totals for the tab labels and attaches the sent-gifts
 * GiftWallViewHolder to group_gift. index records the active tab. onClick detaches the other tab's
 * holder, creates the received holder the first time it is needed, then attaches the chosen holder
 * and reloads its data. An empty uid closes the screen before any request is made.
 */
package com.lorvito.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.ClickUtil;
import com.lorvito.main.R;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.views.GiftWallViewHolder;

import org.json.JSONObject;

public class GiftWallActivity extends AbsActivity implements View.OnClickListener {
    private ViewGroup group_gift;
    private ViewGroup btn_gift2;
    private ViewGroup btn_gift1;
    private TextView gift1;
    private TextView gift2;
    private String mUid;
    /**
     * 0 means the sent tab is active and 1 the received tab; it starts at 0 because main()
     * attaches the sent holder.
     */
    private int index = 0;//0: 显示送出 1：显示收到
    private GiftWallViewHolder mSentViewHolder;
    private GiftWallViewHolder mReceivedViewHolder;


    /**
     * Starts this screen with the given uid as the "uid" extra that main() requires.
     */
    public static void showGiftWall(Activity context, String uid) {
        Intent intent = new Intent(context, GiftWallActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gift_wall;
    }

    @Override
    protected void main() {
        group_gift = findViewById(R.id.group_gift);
        btn_gift2 = findViewById(R.id.btn_gift2);
        btn_gift1 = findViewById(R.id.btn_gift1);
        gift1 = findViewById(R.id.gift1);
        gift2 = findViewById(R.id.gift2);
        btn_gift1.setOnClickListener(this);
        btn_gift2.setOnClickListener(this);
        mUid = getIntent().getStringExtra("uid");
        // Checked after the click listeners are set but before any request or holder is created,
        // so an empty uid makes no network calls.
        if (TextUtils.isEmpty(mUid)) {
            finish();
            return;
        }
        getGiftWallSend();
        getGiftWallGet();

        // The true flag marks this holder as the sent-gifts view; the received holder is built
        // with false.
        mSentViewHolder = new GiftWallViewHolder(this, group_gift, true, mUid);
        mSentViewHolder.addToParent();
        mSentViewHolder.loadData();
    }

    @Override
    public void onClick(View v) {
        // ClickUtil.canClick() drops taps that come too quickly after the previous one.
        if (!ClickUtil.canClick()) {
            return;
        }

        if (v.getId() == R.id.btn_gift1) {
            // Tapping the tab that is already active does nothing, which avoids reloading it.
            if (index == 0) {
                return;
            }

            index = 0;
            // Full alpha marks the active tab and 0.6 dims the other one.
            btn_gift1.setAlpha(1f);
            btn_gift2.setAlpha(0.6f);

            // The other holder is removed first, so group_gift holds only one tab's view at a
            // time.
            if (mReceivedViewHolder != null) {
                mReceivedViewHolder.removeFromParent();
            }

            if (mSentViewHolder == null) {
                mSentViewHolder = new GiftWallViewHolder(this, group_gift, true, mUid);
                mSentViewHolder.subscribeActivityLifeCycle();
            }
            mSentViewHolder.addToParent();
            // loadData() runs on every switch, so each return to a tab fetches its data again.
            mSentViewHolder.loadData();


        } else if (v.getId() == R.id.btn_gift2) {
            if (index == 1) {
                return;
            }

            index = 1;
            btn_gift2.setAlpha(1f);
            btn_gift1.setAlpha(0.6f);

            if (mSentViewHolder != null) {
                mSentViewHolder.removeFromParent();
            }

            if (mReceivedViewHolder == null) {
                mReceivedViewHolder = new GiftWallViewHolder(this, group_gift, false, mUid);
                mReceivedViewHolder.subscribeActivityLifeCycle();
            }
            mReceivedViewHolder.addToParent();
            mReceivedViewHolder.loadData();


        }
    }

    //请求送出的礼物
    private void getGiftWallSend() {
        MainHttpUtil.usergiveGift(1, 1, mUid, new HttpCallback() {  //uid表示为谁发出的礼物
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        try {
                            JSONObject object = new JSONObject(info[0]);
                            // Only the "total" field is read; a parse error is swallowed and the
                            // label keeps its previous text.
                            gift1.setText("" + object.getInt("total"));
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }

    //请求收到的礼物
    private void getGiftWallGet() {
        MainHttpUtil.userreciveGift(1, 1, mUid, new HttpCallback() {  //uid表示为谁收到的礼物
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200) {
                    if (info != null && info.length > 0) {
                        try {
                            JSONObject object = new JSONObject(info[0]);
                            // Same handling as the sent total: a missing or invalid "total" leaves
                            // gift2 unchanged.
                            gift2.setText("" + object.getInt("total")); //总收礼总数
                        } catch (Exception e) {

                        }
                    }
                }
            }

            @Override
            public void onError() {
                super.onError();
            }
        });
    }
}
