package com.iubgdfy.common.pay;

/**
 * The outcome of a payment started through PayPresenter.
 */
public interface PayCallback {
    void onSuccess();

    /**
     * PayPresenter calls this when the request can't be built or WeChat won't take it.
     */
    void onFailed();
}
