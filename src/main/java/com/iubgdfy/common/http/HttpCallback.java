package com.iubgdfy.common.http;

import com.alibaba.fastjson.JSON;
import com.iubgdfy.common.utils.L;
import com.iubgdfy.common.utils.ToastUtil;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;

/**
 * Reads the server's answer and hands its code, msg and data to onSuccess on the main thread.
 * A failed request (no answer, or not HTTP 200) goes to onError instead.
 */
public abstract class HttpCallback implements Callback<JsonBean> {

    public abstract void onSuccess(int code, String msg, String[] info);

    public void onError() {
    }

    @Override
    public JsonBean convertResponse(okhttp3.Response response) throws Throwable {
        // A status outside 200–299 throws, so the request reaches onError instead of onSuccess.
        if (!response.isSuccessful()) {
            throw new IOException("HTTP " + response.code());
        }
        // The body can be read only once.
        return JSON.parseObject(response.body().string(), JsonBean.class);
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        // This code is the "code" field of the body, not the HTTP status.
        onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
    }

    @Override
    public void onError(Response<JsonBean> response) {
        L.e("网络请求失败：" + response.getException());
        ToastUtil.show("网络请求失败");
        // A toast has already been shown; overrides should not show another for the same failure.
        onError();
    }
}
