/*
 * A lazily created singleton that builds OkGo requests. Each request URL is the host followed by
 * serviceName, and each carries the current token header and a tag. cancel() uses the same tag to
 * stop all requests that share it.
 */
package com.iubgdfy.common.http;

import com.iubgdfy.common.CommonAppConfig;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

/**
 * Builds the requests to the backend: the host in front of the path, the token in a header.
 */
public class HttpClient {

    private static HttpClient sInstance;

    public static HttpClient getInstance() {
        if (sInstance == null) {
            synchronized (HttpClient.class) {
                if (sInstance == null) {
                    sInstance = new HttpClient();
                }
            }
        }
        return sInstance;
    }

    public GetRequest<JsonBean> get(String serviceName, String tag) {
        // The host and token are read when the request is built, so a request built before login
        // carries the token value at that moment. serviceName is appended as is, so it needs its
        // leading "/".
        return OkGo.<JsonBean>get(CommonAppConfig.getHost() + serviceName)
                .headers("token", CommonAppConfig.getInstance().getToken())
                .tag(tag);
    }

    public PostRequest<JsonBean> post(String serviceName, String tag) {
        return OkGo.<JsonBean>post(CommonAppConfig.getHost() + serviceName)
                .headers("token", CommonAppConfig.getInstance().getToken())
                .tag(tag);
    }

    public void cancel(String tag) {
        // Cancels every pending request that was built with this tag.
        OkGo.getInstance().cancelTag(tag);
    }
}
