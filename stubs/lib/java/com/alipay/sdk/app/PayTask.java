/* Stand-in for the Alipay SDK's PayTask (a billing service, not served here): only what the app calls.
 * Every payment answers unpaid ("6001", cancelled) unless a test has called payNextOrder(): then the
 * next order is paid, the merchant server is told at the order's notify_url, as Alipay's server would
 * tell it, and the answer is "9000". No setting or console command pays an order. */
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PayTask {
    private static boolean sPayNext;

    /**
     * The activity goes unused here, while Alipay's PayTask opens its cashier from it.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: the user pays the next order at the cashier. */
    public static synchronized void payNextOrder() {
        sPayNext = true;
    }

    private static synchronized boolean takePaid() {
        boolean paid = sPayNext;
        sPayNext = false;
        return paid;
    }

    /**
     * showLoading is ignored here.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> order = new HashMap<>();
        for (String kv : String.valueOf(orderInfo).split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) order.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        Map<String, String> result = new HashMap<>();
        String no = order.get("out_trade_no"), url = order.get("notify_url");
        boolean paid = no != null && url != null && takePaid();
        if (paid) {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                c.setDoOutput(true);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(("out_trade_no=" + no + "&trade_status=TRADE_SUCCESS").getBytes(UTF_8));
                }
                paid = c.getResponseCode() == 200;
                c.disconnect();
            } catch (Exception e) {
                paid = false;
            }
        }
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? "{\"out_trade_no\":\"" + no + "\"}" : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
