package cn.zensaro.biz.request.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Answers kept per request key for the session, so that the same question is not asked twice. */
public final class RequestCache {

    /**
     * Shared across threads. ConcurrentHashMap rejects null keys and values.
     */
    public static final Map<String, Object> entries = new ConcurrentHashMap<>();

    private RequestCache() {
    }
}
