package cn.zensaro.network.nativehttp.client;

import android.content.Context;

import stub.chat.ChatService;

/** The chat service's HTTP API. */
public class NativeHttpClient {

    private final Context context;

    public NativeHttpClient(Context context) {
        this.context = context;
    }

    /** The answer's JSON: code, message and data. */
    public String get(String path) {
        // The path is passed through as given; the answer is the service's raw JSON text.
        return ChatService.get(path);
    }
}
