/*
 * Caches users by numeric id in front of the user store: lookups by id fill the cache from the
 * store, and saves write both. Lookup by name and app key scans only the cache and never asks the
 * store. The map is locked on this instance, but store calls run outside the lock.
 */
package cn.zensaro.biz.conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.zensaro.biz.db.UserStore;
import cn.zensaro.biz.model.InternalUserInfo;
import cn.jpush.im.android.api.model.UserInfo;

/** The users the SDK knows: a cache in front of the user store. */
public final class UserManager {

    private static final UserManager INSTANCE = new UserManager();
    private final Map<Long, InternalUserInfo> byId = new HashMap<>();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the user in the cache and the store. */
    public void saveUser(InternalUserInfo user) {
        synchronized (this) {
            byId.put(user.getUserID(), user);
        }
        UserStore.saveUser(user);
    }

    public synchronized InternalUserInfo getUser(long uid) {
        return getUserInfo(uid);
    }

    public InternalUserInfo getUserInfo(long uid) {
        synchronized (this) {
            if (byId.containsKey(uid)) {
                return byId.get(uid);
            }
        }
        // A cache miss reads the store; only a found user is cached, so an unknown id asks the
        // store again each time.
        InternalUserInfo stored = UserStore.getUserById(uid);
        if (stored != null) {
            synchronized (this) {
                byId.put(uid, stored);
            }
        }
        return stored;
    }

    public synchronized UserInfo getUserInfo(String userName, String appKey) {
        for (InternalUserInfo u : byId.values()) {
            // A null app key matches any app key; the first match in map order wins.
            if (u.getUserName().equals(userName) && (appKey == null || appKey.equals(u.getAppKey()))) {
                return u;
            }
        }
        return null;
    }

    public List<UserInfo> getUsers(List<Long> ids) {
        List<UserInfo> users = new ArrayList<>();
        for (Long id : ids) {
            UserInfo u = getUserInfo(id);
            // Ids with no user are dropped, so the result can be shorter than ids.
            if (u != null) {
                users.add(u);
            }
        }
        return users;
    }

    public synchronized void clearCache() {
        byId.clear();
    }
}
