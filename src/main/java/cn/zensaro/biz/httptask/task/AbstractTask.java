/*
 * Runs each request to the chat service's HTTP API on a shared pool. execute() sends a GET to the
 * subclass's path() and parses the body as a JSON object. It then passes the code, message and
 * data fields to onResult on the pool thread.
 */
package cn.zensaro.biz.httptask.task;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.zensaro.biz.util.ApiHelper;
import cn.zensaro.common.json.JsonParser;

/** A request to the chat service's HTTP API, run off the main thread. */
public abstract class AbstractTask {

    /**
     * Two fixed threads and an unbounded queue, so at most two requests run at once and any
     * further ones wait in order.
     */
    public static final Executor httpTaskExecutor = new ThreadPoolExecutor(2, 2, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    protected abstract String path();

    protected abstract void onResult(int code, String message, JsonElement data);

    public void execute() {
        httpTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JsonObject answer = JsonParser.fromJson(ApiHelper.getHttpClient().get(path()), JsonObject.class);
                if (answer == null) {
                    // A body that can't be parsed into a JSON object is reported as code 871310
                    // with no data.
                    onResult(871310, "no answer", null);
                    return;
                }
                onResult(answer.get("code").getAsInt(), answer.get("message").getAsString(), answer.get("data"));
            }
        });
    }
}
