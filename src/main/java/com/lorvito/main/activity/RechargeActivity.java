/*
 * Lets the user choose a diamond package from a server list, accept the agreement and pay with
 * Alipay or WeChat, then confirms the recharge with the server and refreshes the cached user.
 * main() wires the views and loads the packages into the adapter. Tapping a package stores
 * selectedIndex, which the adapter reads to draw the highlight. The next button runs its checks
 * and calls recharge(). recharge() asks the server for an order and stores its id in
 * paymentOrderId before either payment path starts, because both success paths later hand that id
 * to rechargeSuccess().
 */
package com.lorvito.main.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.activity.AbsActivity;
import com.iubgdfy.common.bean.UserBean;
import com.iubgdfy.common.dialog.PaySelectFragment;
import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.pay.PayCallback;
import com.iubgdfy.common.pay.PayPresenter;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.lorvito.main.R;
import com.lorvito.main.bean.PayResult;
import com.lorvito.main.bean.RechargeBean;
import com.lorvito.main.bean.RechargeSuccessBean;
import com.lorvito.main.http.MainHttpUtil;
import com.pelbelia.im.http.ImHttpUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers this screen under the path used for ARouter navigation.
 */
@Route(path = "/main/RechargeActivity")
public class RechargeActivity extends AbsActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private RechargeAdapter mAdapter;
    /**
     * Created once in initPayPresenter(); its success callback reads paymentOrderId, so the order
     * response must set that field before WeChat payment finishes.
     */
    private PayPresenter mPayPresenter;
    private TextView tv_diamond;

    //适配器点击变色
    private int selectedIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    private ImageView agreement_img;
    /**
     * Starts false and is flipped only by the agreement icon, whose image mirrors it.
     */
    private boolean isAgreement; //是否同意

    /**
     * All clickable views share this handler, and it picks the action by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.agreement_img_member) {
            isAgreement = !isAgreement;
            agreement_img.setImageResource(isAgreement ? R.mipmap.ic_task_select1 : R.mipmap.ic_task_select0);
        } else if (v.getId() == R.id.btn_next) {
            // This blocks only when a user is cached and its chk_status is not 2; with no cached
            // user the check is skipped and the next checks decide.
            if (CommonAppConfig.getInstance().getUserBean() != null && CommonAppConfig.getInstance().getUserBean().getChk_status() != 2) {
                ToastUtil.show("身份审核成功才可以充值哦！");
                return;
            }
            if (!isAgreement) {
                ToastUtil.show("请您阅读并同意相关协议后,再进行购买");
                return;
            }
            if (selectedIndex == -1) {
                ToastUtil.show("请您选择想要充值的钻石包");
                return;
            }
            // The position is turned into the package's server id, which is what the order request
            // needs.
            recharge(mAdapter.getData().get(selectedIndex).getId());
        } else if (v.getId() == R.id.btn_back) {
            finish();
        } else if (v.getId() == R.id.huiyuan) {
            // Type 2 returns JSON whose first element holds a url; the web page opens only when
            // that url is non-empty.
            MainHttpUtil.getAgreement(2,new HttpCallback(){
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if(info.length > 0){
                        try {
                            JSONObject object=new JSONObject(info[0]);
                            String url=object.getString("url");
                            if(!TextUtils.isEmpty(url)){
                                WebActivity.showWeb(mContext,"会员服务协议",url);
                            }
                        }catch (Exception e){}
                    }
                }
            });
        } else if (v.getId() == R.id.price) {
            // Same lookup as above but with type 4, opened under the membership description title.
            MainHttpUtil.getAgreement(4,new HttpCallback(){
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if(info.length > 0){
                        try {
                            JSONObject object=new JSONObject(info[0]);
                            String url=object.getString("url");
                            if(!TextUtils.isEmpty(url)){
                                WebActivity.showWeb(mContext,"会员说明",url);
                            }
                        }catch (Exception e){}
                    }
                }
            });
        }
    }

    @Override
    protected void main() {
        recyclerView = findViewById(R.id.recyclerView);
        agreement_img = findViewById(R.id.agreement_img_member);
        // Four packages per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerView.setLayoutManager(manager);

        mAdapter = new RechargeAdapter();
        mAdapter.bindToRecyclerView(recyclerView);
        agreement_img.setOnClickListener(this);
        findViewById(R.id.huiyuan).setOnClickListener(this);//会员服务协议
        findViewById(R.id.price).setOnClickListener(this);//会员说明
        findViewById(R.id.btn_back).setOnClickListener(this);//返回
        findViewById(R.id.btn_next).setOnClickListener(this);//下一步
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The stored position is read by convert() to choose which cover to show.
                selectedIndex = i;

                // A full refresh is needed because both the previously selected row and the new
                // one must redraw their covers.
                baseQuickAdapter.notifyDataSetChanged();
            }
        });

        tv_diamond = findViewById(R.id.tv_diamond);
        UserBean self = CommonAppConfig.getInstance().getUserBean();
        // With no cached user the diamond count keeps its layout default.
        if (self != null) tv_diamond.setText(self.getDiamondmeal() + "");

        // The presenter has to exist before a WeChat choice in recharge() can use it.
        initPayPresenter();
        getList();
    }

    /**
     * Each info string is parsed into a RechargeBean. Data is replaced only on code 200 with at
     * least one entry; otherwise the previous list stays.
     */
    private void getList() {
        ImHttpUtil.getDiamondmeal(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200 && info.length > 0) {
                    List<RechargeBean> list = new ArrayList<>();
                    for (int i = 0; i < info.length; i++) {
                        list.add(JSON.parseObject(info[i], RechargeBean.class));
                    }
                    mAdapter.setNewData(list);
                }
            }
        });
    }

    private void initPayPresenter() {
        // The null check keeps repeated calls from replacing the presenter and its callback.
        if (mPayPresenter == null) {
            mPayPresenter = new PayPresenter(this);
            mPayPresenter.setWxAppID("YOUR_WX_APP_ID");
            mPayPresenter.setServiceNameWx("Charge.getWxOrder");

            mPayPresenter.setPayCallback(new PayCallback() {
                @Override
                public void onSuccess() {
                    // WeChat success confirms the order with the id stored by the latest order
                    // response.
                    rechargeSuccess(paymentOrderId);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }


    //显示支付方式
    private void recharge(final int diamondId) {
        // Shows the payment chooser; the type it reports is sent with the package id to create a
        // server order.
        PaySelectFragment fragment = new PaySelectFragment(mContext, com.pelbelia.im.R.style.ActionSheetDialogStyle);
        fragment.setOnPayListener(new PaySelectFragment.OnPayListener() {
            @Override
            public void onPay(final String type) {
                MainHttpUtil.rechargeDiamond(diamondId, type, new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        if (code == 200) {
                            // A 200 response with no data ends here silently, and no payment
                            // starts.
                            if (info == null || info.length <= 0) {
                                return;
                            }
                            RechargeSuccessBean bean = JSON.parseObject(info[0], RechargeSuccessBean.class);
                            // This is stored before payment starts because the Alipay handler and
                            // the WeChat callback both read it on success.
                            paymentOrderId = bean.getId();
                            // Only "alipay" takes the Alipay path; any other type goes to WeChat
                            // through the presenter.
                            if (type.equals("alipay")) {
                                startAliPay(bean.getOrderInfo());
                            } else {
                                if (mPayPresenter != null) {
                                    mPayPresenter.wxPay(bean.getOrderInfo());
                                }
                            }
                        }
                    }
                });
            }
        });
        fragment.show();
    }


    /**
     * Message code that marks an Alipay result posted to mHandler.
     */
    private final int FLAT_PAY_ALI = 1;
    /**
     * Alipay result status codes this screen reacts to; any other status falls to the default
     * branch and does nothing.
     */
    private final String STATE_ALI_PAY_SUCCESS = "9000";
    private final String STATE_ALI_PAY_CONFIRMING = "8000";
    /**
     * Empty until the first order response arrives.
     */
    private String paymentOrderId = "";

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAT_PAY_ALI:
                    // msg.obj is the result map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus(); //状态码
                    switch (resultStatus) {
                        // Only status 9000 shows the loading dialog and confirms the order with
                        // the server.
                        case STATE_ALI_PAY_SUCCESS:
                            showLoadingDialog("正在充值,请稍等...");
                            rechargeSuccess(paymentOrderId);
                            break;
                        case STATE_ALI_PAY_CONFIRMING:
                            // With status 8000 only a toast is shown, and the order is not
                            // confirmed here.
                            ToastUtil.show("支付结果确认中");
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };

    //发起支付宝充值
    private void startAliPay(final String orderInfo) {
        Log.w("orderInfo", "orderInfo:" + orderInfo);
        // payV2 blocks until the payment UI returns, so it runs on a new thread rather than the UI
        // thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = FLAT_PAY_ALI;
                msg.obj = result;
                // The result goes back through the handler instead of being handled on the worker
                // thread.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    //充值成功回调
    private void rechargeSuccess(String orderId) {
        // Sends the order id to the server. The loading dialog is closed on any reply.
        MainHttpUtil.rechargeSuccess(orderId, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                closeLoadingDialog();
                if (code == 200) {
                    // A 200 reply without data shows the server message and leaves the cached user
                    // unchanged.
                    if (info == null || info.length <= 0) {
                        ToastUtil.show(msg);
                        return;
                    }
                    L.e("充值成功回调：" + info[0]);
                    UserBean userBean = JSON.parseObject(info[0], UserBean.class);
                    // The returned user, with its new diamond balance, replaces the cached one for
                    // the rest of the app.
                    CommonAppConfig.getInstance().setUserBean(userBean);
                    ToastUtil.show("充值成功");
                    // 延时1.5秒 回到上一个页面
                    Handler handler = new Handler(Looper.myLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // After 1500 ms the screen returns RESULT_OK so the caller can tell
                            // the recharge succeeded.
                            setResult(RESULT_OK);
                            finish();
                        }
                    }, 1500);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * An inner, non-static class, so convert() can read the activity's selectedIndex.
     */
    public class RechargeAdapter extends BaseQuickAdapter<RechargeBean, BaseViewHolder> {

        public RechargeAdapter() {
            super(R.layout.item_recharge);
        }

        @Override
        protected void convert(BaseViewHolder helper, RechargeBean item) {
            // For example, count 100 and price 6 show "100" and "¥ 6".
            helper.setText(R.id.num, item.getCount() + "")
                    .setText(R.id.tv_price, "¥ " + item.getPrice());

            // cover1 and cover2 are toggled in opposite directions, so exactly one is visible: the
            // selected row shows cover2 and every other row shows cover1.
            helper.getView(R.id.cover1).setVisibility(
                    helper.getAdapterPosition() == selectedIndex ? View.GONE : View.VISIBLE);
            helper.getView(R.id.cover2).setVisibility(
                    helper.getAdapterPosition() == selectedIndex ? View.VISIBLE : View.GONE);
        }
    }
}
