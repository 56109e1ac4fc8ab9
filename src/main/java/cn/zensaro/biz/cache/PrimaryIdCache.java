package cn.zensaro.biz.cache;

import java.util.Set;

/** Ids of the messages already handled, kept per key, so that none is handled twice. */
public final class PrimaryIdCache {

    /**
     * This store is separate from SecondaryIdCache's, so the same key names two unrelated sets.
     */
    private static final IdSets SETS = new IdSets();

    private PrimaryIdCache() {
    }

    public static Set<Long> get(String key) {
        return SETS.get(key);
    }

    public static void persist(String key) {
        SETS.persist(key);
    }
}
