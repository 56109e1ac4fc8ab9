/*
 * Holds a live set of long ids per string key plus a snapshot per key taken by persist; both
 * methods lock the same instance.
 */
package cn.zensaro.biz.cache;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Sets of ids kept per key, with the copy last persisted. */
final class IdSets {

    private final Map<String, Set<Long>> sets = new HashMap<>();
    private final Map<String, Set<Long>> saved = new HashMap<>();

    synchronized Set<Long> get(String key) {
        Set<Long> set = sets.get(key);
        if (set == null) {
            // A key seen for the first time starts from a copy of its snapshot, or empty if it was
            // never persisted.
            set = new HashSet<>(saved.containsKey(key) ? saved.get(key) : new HashSet<Long>());
            sets.put(key, set);
        }
        return set;
    }

    synchronized void persist(String key) {
        saved.put(key, new HashSet<>(get(key)));
    }
}
