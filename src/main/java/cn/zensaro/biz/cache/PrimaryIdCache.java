package cn.zensaro.biz.cache;

import java.util.HashSet;
import java.util.Set;

/** Ids of the messages already handled, kept per key, so that none is handled twice. */
public final class PrimaryIdCache {

    private static final java.util.Map<String, Set<Long>> SETS = new java.util.HashMap<>();
    private static final java.util.Map<String, Set<Long>> SAVED = new java.util.HashMap<>();

    private PrimaryIdCache() {
    }

    public static synchronized Set<Long> get(String key) {
        Set<Long> set = SETS.get(key);
        if (set == null) {
            set = new HashSet<>(SAVED.containsKey(key) ? SAVED.get(key) : new HashSet<Long>());
            SETS.put(key, set);
        }
        return set;
    }

    public static synchronized void persist(String key) {
        SAVED.put(key, new HashSet<>(get(key)));
    }
}
