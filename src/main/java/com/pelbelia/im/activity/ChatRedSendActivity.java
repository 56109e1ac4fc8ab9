/*
 * Lets the user send a red packet of diamonds to the user in the toUid extra. The send button
 * validates the amount, picks a message and calls ImHttpUtil.sentRedPack. On success the reply
 * updates the stored diamond balance. The new packet's id, count and title then go back to the
 * caller as an activity result, and the screen closes.
 */
package com.pelbelia.im.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.pelbelia.im.R;
import com.pelbelia.im.http.ImHttpUtil;

import org.json.JSONObject;

/**
 * 发红包
 */
public class ChatRedSendActivity extends AbsActivity {
    private EditText et_coin;
    private EditText coin_desc;
    private TextView btn_send;

    private String mToUid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_red_send;
    }

    @Override
    protected void main() {
        super.main();

        try {
            // Ids are handled as on the invitation screen: numeric ids are normalised through
            // parseInt, other values fall back to the raw extra, and a null or empty id closes the
            // screen.
            mToUid = "" + Integer.parseInt(getIntent().getStringExtra("toUid"));
        } catch (Exception e) {
            mToUid = getIntent().getStringExtra("toUid");
        }
        if (TextUtils.isEmpty(mToUid)) {
            finish();
            return;
        }

        et_coin = findViewById(R.id.et_coin);
        coin_desc = findViewById(R.id.coin_desc);
        btn_send = findViewById(R.id.btn_send);


        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(et_coin.getText())) {
                    ToastUtil.show("请输入钻石数量");
                    return;
                }
                // Input that cannot be parsed stays 0, so text such as "abc" or a value beyond int
                // range fails the minimum-of-10 check instead of crashing.
                int redCoin = 0;
                try {
                    redCoin = Integer.parseInt(et_coin.getText().toString().trim());
                } catch (Exception e) {
                }
                if (redCoin < 10) {
                    ToastUtil.show("钻石数量最小为10");
                    return;
                }
                String sentmsg = "恭喜发财，大吉大利";
                // Blank or whitespace-only text keeps the default blessing; otherwise the trimmed
                // text is sent.
                if (!TextUtils.isEmpty(coin_desc.getText()) && !TextUtils.isEmpty(coin_desc.getText().toString().trim())) {
                    sentmsg = coin_desc.getText().toString().trim();
                }

                /**
                 * 发送红包
                 */
                ImHttpUtil.sentRedPack(mToUid, redCoin, sentmsg, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 200 && info.length > 0) {
                            try {
                                L.e("发送红包返回--》" + info[0]);
                                JSONObject jsonObject = new JSONObject(info[0]);
                                // The balance is written first. If a later redpacket field is
                                // missing, the balance is already updated, and the caught
                                // exception leaves the screen open with no message.
                                CommonAppConfig.getInstance().setDiamondmeal(jsonObject.getJSONObject("user").getInt("diamondmeal"));
                                L.e("发送红包　０１--》");
                                int redId = jsonObject.getJSONObject("redpacket").getInt("id");
                                String redDescibe = jsonObject.getJSONObject("redpacket").getString("title");
                                int redCount = jsonObject.getJSONObject("redpacket").getInt("count");
                                L.e("fasongf");
                                // The result extras are red_id and red_num as ints, and desc as
                                // the packet title.
                                Intent intent = new Intent();
                                intent.putExtra("red_id", redId);
                                intent.putExtra("red_num", redCount);
                                intent.putExtra("desc", redDescibe);
                                setResult(Activity.RESULT_OK, intent);

                                finish();
                            } catch (Exception e) {

                            }
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });

            }
        });
    }


}
