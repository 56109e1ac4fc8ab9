/*
 * Parses a server-built order into a PayReq and sends it through the WeChat SDK. The app id and
 * callback must be set before wxPay. Only failures call the callback here: a parse error, a
 * refused registration or a refused send.
 */
package com.iubgdfy.common.pay;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.iubgdfy.common.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Hands a server-made WeChat order to WeChat; a request WeChat refuses ends in PayCallback.onFailed.
 */
public class PayPresenter {

    private final Activity mActivity;
    private String mWxAppID;
    private String mServiceNameWx;
    private PayCallback mPayCallback;

    public PayPresenter(Activity activity) {
        mActivity = activity;
    }

    public void setWxAppID(String wxAppID) {
        mWxAppID = wxAppID;
    }

    public void setServiceNameWx(String serviceNameWx) {
        mServiceNameWx = serviceNameWx;
    }

    public void setPayCallback(PayCallback callback) {
        mPayCallback = callback;
    }

    /**
     * orderInfo: the order's WeChat pay parameters as JSON (appid, partnerid, prepayid, package,
     * noncestr, timestamp, sign).
     */
    public void wxPay(String orderInfo) {
        PayReq req = new PayReq();
        // Any exception while parsing, including non-JSON input, drops the request and leads to
        // the failure branch below.
        try {
            JSONObject o = JSON.parseObject(orderInfo);
            req.appId = o.getString("appid");
            req.partnerId = o.getString("partnerid");
            req.prepayId = o.getString("prepayid");
            req.packageValue = o.getString("package");
            req.nonceStr = o.getString("noncestr");
            req.timeStamp = o.getString("timestamp");
            req.sign = o.getString("sign");
        } catch (Exception e) {
            req = null;
        }
        // Registration uses the same app id the api was created with.
        IWXAPI api = WXAPIFactory.createWXAPI(mActivity, mWxAppID);
        // Short-circuits: a null request is never sent, and a failed registration skips sending.
        // Each failure shows the same toast and calls onFailed once. A true from sendReq only
        // means the request was handed over, not that payment succeeded.
        if (req == null || !api.registerApp(mWxAppID) || !api.sendReq(req)) {
            ToastUtil.show("微信支付失败");
            if (mPayCallback != null) {
                mPayCallback.onFailed();
            }
        }
    }
}
