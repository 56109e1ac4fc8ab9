/* Stand-in for WeChat's open SDK (a billing service, not served here): WeChat can't be reached, so
 * every pay request is refused and no order is ever paid. */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                // Always false here; the real SDK registers the app id with WeChat and returns
                // true when that succeeds.
                return false;
            }

            @Override
            public boolean sendReq(PayReq req) {
                return false;
            }
        };
    }
}
