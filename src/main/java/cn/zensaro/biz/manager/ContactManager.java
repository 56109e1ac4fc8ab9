/*
 * Keeps the uids of the signed-in user's friends in one shared instance; each method locks it.
 */
package cn.zensaro.biz.manager;

import java.util.HashSet;
import java.util.Set;

/** The signed-in user's friends. */
public final class ContactManager {

    private static final ContactManager INSTANCE = new ContactManager();
    private final Set<Long> friends = new HashSet<>();

    public static ContactManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addFriend(long uid) {
        // Adding a uid that is already present changes nothing.
        friends.add(uid);
    }

    public synchronized boolean isFriend(long uid) {
        return friends.contains(uid);
    }

    public synchronized void reset() {
        // Empties the set, after which isFriend answers false for every uid.
        friends.clear();
    }
}
