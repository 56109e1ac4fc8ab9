package cn.zensaro.biz.httptask.task;

import com.google.gson.JsonElement;

/** Fetches the upload token of the session; once until the session resets. */
public class GetTokenTask extends AbstractTask {

    /**
     * Null until fetched and after resetFlag. volatile so readers on other threads see the latest
     * value.
     */
    private static volatile String token;

    public static String getToken() {
        return token;
    }

    public static void resetFlag() {
        token = null;
    }

    @Override
    protected String path() {
        return "token";
    }

    @Override
    protected void onResult(int code, String message, JsonElement data) {
        // A failed fetch leaves the previous token in place.
        if (code == 0) {
            token = data.getAsString();
        }
    }
}
