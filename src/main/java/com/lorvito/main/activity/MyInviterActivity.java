/*
 * Lets the user view their inviter or bind one by invitation code, using three panels. On start,
 * getInitData asks for the current inviter and shows either the inviter panel or the code-entry
 * panel. Entering a code and tapping add looks the user up, stores its id in userId and switches
 * to the confirm panel. Confirming sends that id and closes the screen on success.
 */
package com.lorvito.main.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.utils.JsonUtil;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.StringUtil;
import com.iubgdfy.common.utils.ToastUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.bean.MyInviterBean;
import com.lorvito.main.bean.MyParent;
import com.lorvito.main.http.MainHttpUtil;

public class MyInviterActivity extends AbsActivity {
/**
 * lin_inviter shows an existing inviter, lin_addInviter the code entry and lin_confirm the
 * looked-up user. Each callback that changes them leaves exactly one visible.
 */
private LinearLayout lin_inviter,lin_addInviter,lin_confirm;
    private Button btn_addInviter,btn_confirm;
    private EditText et_code;//邀请码
    private RoundedImageView  iv_head,head;
    private TextView tv_level,tv_name,level,name;
    /**
     * Id of the user found by the last successful code lookup. It stays empty until a lookup
     * succeeds and is what setMyParent sends.
     */
    private String userId = "";
    @Override
    protected int getLayoutId() {
         return R.layout.activity_my_inviter;
    }

    @Override
    protected void main() {
        super.main();
        lin_inviter = findViewById(R.id.lin_inviter);
        lin_addInviter = findViewById(R.id.lin_addInviter);
        btn_addInviter = findViewById(R.id.btn_addInviter);
        lin_confirm  = findViewById(R.id.lin_confirm);
        et_code = findViewById(R.id.et_code);
        iv_head = findViewById(R.id.iv_head);
        head= findViewById(R.id.head);
        level= findViewById(R.id.level);
        tv_level= findViewById(R.id.tv_level);
        tv_name= findViewById(R.id.tv_name);
        name= findViewById(R.id.name);
        btn_confirm= findViewById(R.id.btn_confirm);
        btn_addInviter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addInviter();
            }
        });
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMyParent();
            }
        });
       // Runs once per main, so the panel choice reflects the server state when the screen opens.
       getInitData();
    }

    /**
     * 搜索邀请人
     */
    private void addInviter() {
        // Surrounding spaces are trimmed; an empty code shows a toast and sends no request.
        String code = et_code.getText().toString().trim();
        if(StringUtil.isEmpty(code)){
            ToastUtil.show("请输入邀请码");
            return;
        }
        MainHttpUtil.getUserByCode(code, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.w("code:"+code);
                L.w("msg:"+msg);
                if (code == 200 && info != null && info.length > 0) {
                    L.w("getUserByCode:"+info[0]);
                    lin_inviter.setVisibility(View.GONE);
                    lin_addInviter.setVisibility(View.GONE);
                    lin_confirm.setVisibility(View.VISIBLE);

                    // The looked-up user fills the confirm panel's head, level and name views,
                    // which are separate from the existing-inviter panel's views.
                    MyInviterBean parent = JsonUtil.getJsonToBean(info[0],MyInviterBean.class);
                    userId = parent.getId();
                    // A vip level of 3 is shown as V3.
                    level.setText("V"+parent.getViplevel());
                    name.setText(parent.getNickname());
                    Glide.with(mContext).load(parent.getAvatar()).into(head);

                } else {
                    // Any non-200 code or empty info is reported as the inviter not existing, and
                    // the panels stay as they were.
                    ToastUtil.show("邀请人不存在");
                }
            }
        });
    }

    /**
     * 确定添加邀请人
      */
    private void setMyParent(){
        MainHttpUtil.setMyParent(userId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.w("code:"+code);
                L.w("msg:"+msg);
                // Success needs both code 200 and a non-empty info array. Otherwise the server's
                // msg is shown and the screen stays open.
                if (code == 200 && info != null && info.length > 0) {
                    L.w("获取:"+info[0]);
                      finish();
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }
    /**
     * 获取初始数据
     */
    private void getInitData(){
        MainHttpUtil.getMyParent(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                L.w("code:"+code);
                L.w("msg:"+msg);
                // A returned inviter shows the read-only inviter panel. Any other reply, including
                // non-200 codes, shows the code-entry panel.
                if (code == 200 && info != null && info.length > 0) {
                    L.w("info:"+info[0]);
                    lin_inviter.setVisibility(View.VISIBLE);
                    lin_addInviter.setVisibility(View.GONE);//添加邀请人
                    lin_confirm.setVisibility(View.GONE);//确定信息

                    MyParent parent = JsonUtil.getJsonToBean(info[0],MyParent.class);
                    tv_level.setText("V"+parent.getViplevel());
                    tv_name.setText(parent.getNickname());
                    Glide.with(mContext).load(parent.getAvatar()).into(iv_head);

                } else {
                    lin_inviter.setVisibility(View.GONE);
                    lin_addInviter.setVisibility(View.VISIBLE);//添加邀请人
                    lin_confirm.setVisibility(View.GONE);//确定信息
                }
            }
        });
    }
}
