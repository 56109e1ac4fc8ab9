/*
 * Shows the membership page: the cached user's avatar, nickname and membership status, plus a grid
 * of benefits and a grid of plans loaded from the server, and buys the selected plan. A purchase
 * starts in onClick, where the check status and the agreement tick are tested before a pay-type
 * sheet opens. openVip then returns order info and an order id, which is kept in paymentOrderId.
 * Alipay runs on a worker thread and reports back through mHandler, while any other type goes
 * through PayPresenter's callback. Both success paths end in openVipSuccess, which reports the
 * order id to the server, stores the returned user and closes the page with RESULT_OK.
 */
package com.lorvito.main.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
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
import com.bumptech.glide.Glide;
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
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvito.main.R;
import com.lorvito.main.bean.PayResult;
import com.lorvito.main.bean.RechargeSuccessBean;
import com.lorvito.main.bean.VipBenefitsBean;
import com.lorvito.main.bean.VipSetMealBean;
import com.lorvito.main.event.UserInfoEvent;
import com.lorvito.main.http.MainHttpUtil;
import com.lorvito.main.utlis.MemberUtil;
import com.pelbelia.im.utils.ImConfigManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Opened by its ARouter path rather than by class name, so callers need only the route string.
 */
@Route(path = "/main/MemberActivity")
public class MemberActivity extends AbsActivity implements View.OnClickListener {

    private VipBenefitsAdapter mAdapter;
    private VipSetMealAdapter mMealAdapter;
    private TextView tv_status_member;
    private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private ImageView agreement_img_member;
    /**
     * Starts false, so the agreement image must be tapped once before the buy button goes further;
     * each tap flips it.
     */
    private boolean isAgreement;
    private PayPresenter mPayPresenter;
    /**
     * Message code used by the Alipay worker thread so that mHandler can tell its result message
     * apart.
     */
    private final int FLAT_PAY_ALI = 1;
    private final String STATE_ALI_PAY_SUCCESS = "9000";
    private final String STATE_ALI_PAY_CONFIRMING = "8000";
    /**
     * Order id from the latest openVip response; both the Alipay and the WeChat success paths read
     * it to report the payment, so it must be set before either pay flow starts.
     */
    private String paymentOrderId = "";
    private RoundedImageView iv_avatar_member;
    private TextView tv_nickname_member;
    private ImageView iv_1_member;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected void main() {
        // The plan and benefit requests only start here and fill their adapters later, so the
        // grids start empty until they return.
        super.main();
        findViewById(R.id.iv_back_member).setOnClickListener(this);
        RecyclerView rv_member = findViewById(R.id.rv_member);
        tv_status_member = findViewById(R.id.tv_status_member);
        agreement_img_member = findViewById(R.id.agreement_img_member);
        // Three columns, so for example seven benefits take three rows, the last holding one cell.
        rv_member.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAdapter = new VipBenefitsAdapter();
        rv_member.setAdapter(mAdapter);

        RecyclerView rv_vip_set_meal_member = findViewById(R.id.rv_vip_set_meal_member);
        rv_vip_set_meal_member.setLayoutManager(new GridLayoutManager(mContext, 3));
        mMealAdapter = new VipSetMealAdapter();
        rv_vip_set_meal_member.setAdapter(mMealAdapter);
        mMealAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selected index is stored and every row is rebound, so the old row drops its
                // highlight and the tapped row gains it in the same pass.
                mMealAdapter.setSelectIndex(position);
                mMealAdapter.notifyDataSetChanged();
            }
        });
        agreement_img_member = findViewById(R.id.agreement_img_member);
        findViewById(R.id.btn_next_member).setOnClickListener(this);
        findViewById(R.id.agreement_img_member).setOnClickListener(this);
        findViewById(R.id.huiyuan).setOnClickListener(this);
        findViewById(R.id.price).setOnClickListener(this);
        iv_avatar_member = findViewById(R.id.iv_avatar_member);
        tv_nickname_member = findViewById(R.id.tv_nickname_member);
        iv_1_member = findViewById(R.id.iv_1_member);

        initPayPresenter();
        getVipBenefits();
        getVipSetMeal();
        initData();
    }

    private void initData() {
        UserBean userBean = CommonAppConfig.getInstance().getUserBean();
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getAvatar()))
                Glide.with(mContext).load(userBean.getAvatar()).into(iv_avatar_member);
            tv_nickname_member.setText(TextUtils.isEmpty(userBean.getNickname()) ? "" : userBean.getNickname());
            // A positive level with no open time still shows the same not-opened text as level
            // zero.
            if (userBean.getViplevel() > 0) {
                iv_1_member.setImageResource(R.mipmap.ic_member_already_opened_top_bg);
                if (userBean.getVip_opentime() > 0) {
                    String memberText = MemberUtil.getMemberText(userBean.getViplevel());
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    // membership expires one month after the open time
                    Calendar calendar = Calendar.getInstance();
                    // The open time is multiplied by 1000 before use as milliseconds, so it is
                    // read as seconds.
                    calendar.setTimeInMillis(userBean.getVip_opentime() * 1000L);
                    // Calendar clamps to the month's end, so opening on the 31st before a 30-day
                    // month expires on the 30th.
                    calendar.add(Calendar.MONTH, 1);
                    tv_status_member.setText(memberText + " " + sf.format(calendar.getTime()) + " 到期");
                } else {
                    tv_status_member.setText("暂未开通会员");
                }
            } else {
                tv_status_member.setText("暂未开通会员");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back_member) {
            finish();
        } else if (v.getId() == R.id.agreement_img_member) {
            isAgreement = !isAgreement;
            agreement_img_member.setImageResource(isAgreement ? R.mipmap.ic_task_select1 : R.mipmap.ic_task_select0);
        } else if (v.getId() == R.id.btn_next_member) {
            // Blocked only when a user is cached and its check status is anything but 2; with no
            // cached user this test lets the click through.
            if (CommonAppConfig.getInstance().getUserBean() != null && CommonAppConfig.getInstance().getUserBean().getChk_status() != 2) {
                ToastUtil.show("身份审核成功才可以开通会员哦！");
                return;
            }
            // Runs after the status test, so a user failing both sees only the status message.
            if (!isAgreement) {
                ToastUtil.show("请您先阅读并同意相关协议说明");
                return;
            }
            PaySelectFragment paySelectFragment = new PaySelectFragment(mContext, com.pelbelia.im.R.style.ActionSheetDialogStyle);
            paySelectFragment.setOnPayListener(new PaySelectFragment.OnPayListener() {
                @Override
                public void onPay(final String type) {
                    // Until getVipSetMeal has filled the adapter there is no plan to buy; the
                    // selection index defaults to 0, which means the first plan is bought unless
                    // the user taps another.
                    if (mMealAdapter.getData().isEmpty()) return;
                    // Uses the adapter's selected index as a position in its current data list;
                    // that index is not reset when setNewData replaces the list.
                    String id = mMealAdapter.getData().get(mMealAdapter.getSelectIndex()).getId();
                    MainHttpUtil.openVip(id, type, new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] info) {
                            // Needs both a 200 code and at least one entry; otherwise the server
                            // message is shown and no payment starts.
                            if (code == 200 && info.length > 0) {
                                L.e("支付参数：" + info[0]);
                                try {
                                    RechargeSuccessBean rechargeSuccessBean = JSON.parseObject(info[0], RechargeSuccessBean.class);
                                    // Stored before the pay flow begins, because the success
                                    // callbacks fire later and read this field instead of a local.
                                    paymentOrderId = rechargeSuccessBean.getId();
                                    // Only the exact string "alipay" takes the Alipay route; every
                                    // other type is sent to WeChat through the presenter.
                                    if (type.equals("alipay")) {
                                        startAliPay(rechargeSuccessBean.getOrderInfo());
                                    } else {
                                        if (mPayPresenter != null) {
                                            mPayPresenter.wxPay(rechargeSuccessBean.getOrderInfo());
                                        }
                                    }
                                } catch (Exception e) {
                                    // A parse failure or a null field falls back to showing the
                                    // server message.
                                    ToastUtil.show(msg);
                                }
                            } else {
                                ToastUtil.show(msg);
                            }
                        }
                    });
                }
            });
            paySelectFragment.show();
        } else if (v.getId() == R.id.huiyuan) {
            // The agreement URL is fetched on every tap; the first entry must be JSON with a
            // non-empty "url", and parse errors are swallowed, so nothing opens in those cases.
            MainHttpUtil.getAgreement(2, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info.length > 0) {
                        try {
                            JSONObject object = new JSONObject(info[0]);
                            String url = object.getString("url");
                            if (!TextUtils.isEmpty(url))
                                WebActivity.showWeb(mContext, "会员服务协议", url);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.price) {
            // Same pattern as the agreement above, with argument 4 and a different page title.
            MainHttpUtil.getAgreement(4, new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (info.length > 0) {
                        try {
                            JSONObject object = new JSONObject(info[0]);
                            String url = object.getString("url");
                            if (!TextUtils.isEmpty(url))
                                WebActivity.showWeb(mContext, "会员说明", url);
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    private void initPayPresenter() {
        // The null test keeps a single presenter and callback for the activity, even if this is
        // called again.
        if (mPayPresenter == null) {
            mPayPresenter = new PayPresenter(this);
            mPayPresenter.setWxAppID("WX_APP_ID_PLACEHOLDER");
            mPayPresenter.setServiceNameWx("Charge.getWxOrder");
            mPayPresenter.setPayCallback(new PayCallback() {

                @Override
                public void onSuccess() {
                    L.e("微信支付成功：" + paymentOrderId);
                    // Reached after a WeChat payment reports success; unlike the Alipay path, no
                    // loading dialog is shown first.
                    openVipSuccess(paymentOrderId);
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case FLAT_PAY_ALI:
                    // message.obj is the map returned by payV2 in startAliPay, wrapped to read its
                    // status.
                    PayResult result = new PayResult((Map<String, String>) message.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    // Only the two named states are handled; any other status, such as a cancel,
                    // is ignored without a message.
                    switch (resultStatus) {
                        case STATE_ALI_PAY_SUCCESS:
                            // This dialog stays up until openVipSuccess's callback closes it.
                            showLoadingDialog("充值中...");
                            openVipSuccess(paymentOrderId);
                            break;
                        case STATE_ALI_PAY_CONFIRMING:
                            ToastUtil.show("支付结果确认中");
                            break;
                    }
                    break;
            }
        }
    };

    private void startAliPay(final String orderInfo) {
        Log.w("orderInfo", "orderInfo:" + orderInfo);
        // the Alipay SDK call blocks, so it runs off the main thread and reports back via mHandler
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(MemberActivity.this);
                // The second argument asks the SDK to show its own loading view; the returned map
                // carries the status read in mHandler.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = FLAT_PAY_ALI;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // Each call starts a new thread, so two quick calls run two separate pay flows.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Confirms the paid order with the server and, on success, replaces the cached user with the
     * one the server returns.
     */
    private void openVipSuccess(String s) {
        L.e("充值支付成功同步到后台：" + paymentOrderId);
        MainHttpUtil.openVipSuccess(s, new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Closed on every callback, including failures, so the Alipay loading dialog never
                // stays up after a reply.
                closeLoadingDialog();
                // Anything but a 200 code with data leaves the page open and the cached user
                // unchanged, with no message.
                if (code == 200 && info != null && info.length > 0) {
                    L.e("充值支付成功同步到后台：" + info[0]);
                    UserBean userBean = JSON.parseObject(info[0], UserBean.class);
                    CommonAppConfig.getInstance().setUserBean(userBean);
                    ToastUtil.show("开通会员成功");
                    // Listeners refresh user info first, the IM config is reloaded, then RESULT_OK
                    // is set before finish so the caller receives it.
                    EventBus.getDefault().post(new UserInfoEvent());
                    ImConfigManager.getInstance().getImConfig();
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }
        });
    }


    private void getVipBenefits() {
        MainHttpUtil.getVipBenefits(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Each info entry is one JSON object parsed into a benefit; a failed request or
                // empty list leaves the grid unchanged.
                if (code == 200 && info != null && info.length > 0) {
                    L.e("会员权益：" + info[0]);
                    List<VipBenefitsBean> list = new ArrayList<>();
                    for (int i = 0; i < info.length; i++) {
                        list.add(JSON.parseObject(info[i], VipBenefitsBean.class));
                    }
                    // Replaces the whole list rather than appending, so a repeat call does not
                    // duplicate benefits.
                    mAdapter.setNewData(list);
                }
            }
        });
    }

    private void getVipSetMeal() {
        MainHttpUtil.getVipSetMeal(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 200 && info != null && info.length > 0) {
                    List<VipSetMealBean> list = new ArrayList<>();
                    for (int i = 0; i < info.length; i++) {
                        list.add(JSON.parseObject(info[i], VipSetMealBean.class));
                    }
                    // The selected index keeps its earlier value; on first load it is 0, so the
                    // first plan shows as chosen.
                    mMealAdapter.setNewData(list);
                }
            }
        });
    }

    class VipBenefitsAdapter extends BaseQuickAdapter<VipBenefitsBean, BaseViewHolder> {

        public VipBenefitsAdapter() {
            super(R.layout.item_vip_benefits);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipBenefitsBean item) {
            helper.setText(R.id.tv_title_item_vip_benefits, TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle())
                    .setText(R.id.tv_desc_item_vip_benefits, TextUtils.isEmpty(item.getDesc()) ? "" : item.getDesc());
            if (!TextUtils.isEmpty(item.getImage())) {
                ImageView imageView = helper.getView(R.id.iv_vip_tag_item_vip_benefits);
                Glide.with(mContext).load(item.getImage()).into(imageView);
            }
        }
    }


    class VipSetMealAdapter extends BaseQuickAdapter<VipSetMealBean, BaseViewHolder> {

        /**
         * Index into the data list of the chosen plan, read by the pay flow and by convert; 0
         * until the user taps a row.
         */
        private int mSelectIndex = 0;

        public void setSelectIndex(int selectIndex) {
            mSelectIndex = selectIndex;
        }

        public int getSelectIndex() {
            return mSelectIndex;
        }

        public VipSetMealAdapter() {
            super(R.layout.item_vip_set_meal);
        }

        @Override
        protected void convert(BaseViewHolder helper, VipSetMealBean item) {
            View view_bg_item_vip_set_meal = helper.getView(R.id.view_bg_item_vip_set_meal);
            TextView tv_vip_level_item_vip_set_meal = helper.getView(R.id.tv_vip_level_item_vip_set_meal);
            TextView tv_king_price_member = helper.getView(R.id.tv_king_price_member);
            TextView tv_price_unit_item_vip_set_meal = helper.getView(R.id.tv_price_unit_item_vip_set_meal);
            TextView tv_set_meal_level = helper.getView(R.id.tv_set_meal_level);

            // No header is added to this adapter, so the layout position matches the data index
            // held in mSelectIndex.
            if (helper.getLayoutPosition() == mSelectIndex) {
                view_bg_item_vip_set_meal.setBackgroundResource(R.drawable.menber_select_bg);

                tv_vip_level_item_vip_set_meal.setTextColor(Color.parseColor("#ffffff"));
                tv_price_unit_item_vip_set_meal.setTextColor(Color.parseColor("#ffffff"));
                tv_king_price_member.setTextColor(Color.parseColor("#ffffff"));
                tv_set_meal_level.setTextColor(Color.parseColor("#ffffff"));
            } else {
                view_bg_item_vip_set_meal.setBackgroundResource(R.drawable.menber_un_select_bg);

                tv_vip_level_item_vip_set_meal.setTextColor(Color.parseColor("#333333"));
                tv_price_unit_item_vip_set_meal.setTextColor(Color.parseColor("#F64F66"));
                tv_king_price_member.setTextColor(Color.parseColor("#F64F66"));
                tv_set_meal_level.setTextColor(Color.parseColor("#666666"));
            }
            tv_vip_level_item_vip_set_meal.setText(TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle());
            // The price is shown as its plain string value, with no currency formatting.
            tv_king_price_member.setText(String.valueOf(item.getPrice()));
            // The unit is prefixed with a slash, so a unit "X" shows "/X" and an empty unit shows
            // just "/".
            tv_set_meal_level.setText("/" + (TextUtils.isEmpty(item.getUnit_text()) ? "" : item.getUnit_text()));
        }
    }
}
