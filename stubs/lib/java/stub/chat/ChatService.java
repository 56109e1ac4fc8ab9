/* Stand-in for the chat service (its server and the long connection to it), at the far end of the
   SDK's ProtocolSender and NativeHttpClient: not part of the app. It keeps the users the app's
   backend registers, signs them in, answers each request, stores messages and pushes each one to its
   receivers' sessions, as the real service would over the connection. */
package stub.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ChatService {

    /** A signed-in client's end of the connection. */
    public interface Receiver {
        void receive(String kind, String json);
    }

    private static final class User {
        long uid;
        String name;
        String password;
        Receiver session;
        final Set<Long> friends = new LinkedHashSet<>();
    }

    private static final class Group {
        long id;
        String name;
        long owner;
        final Set<Long> members = new LinkedHashSet<>();
    }

    private static final Gson GSON = new Gson();
    private static final Map<String, User> USERS = new HashMap<>();
    private static final Map<Long, User> BY_UID = new HashMap<>();
    private static final Map<Long, Group> GROUPS = new HashMap<>();
    private static final Map<Long, Set<Long>> ROOMS = new HashMap<>();
    private static final Map<Long, long[]> SENT = new HashMap<>(); // msgId -> {from, to}
    private static final Map<String, byte[]> MEDIA = new HashMap<>();
    private static final ExecutorService PUSH = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-push");
        t.setDaemon(true);
        return t;
    });
    private static long nextUid = 1000;
    private static long nextId = 1;

    private ChatService() {
    }

    /** The backend gave a user these chat credentials. */
    public static synchronized void addUser(String name, String password) {
        User u = USERS.get(name);
        if (u == null) {
            u = new User();
            u.uid = nextUid++;
            u.name = name;
            USERS.put(name, u);
            BY_UID.put(u.uid, u);
        }
        u.password = password;
    }

    /** Changes a user's password from outside (another device): the signed-in session is told. */
    public static synchronized void changePassword(String name, String password) {
        User u = USERS.get(name);
        u.password = password;
        push(u, "event", event(1, u.uid, 0, "{}"));
    }

    /** A group member publishes an announcement: every member is told. */
    public static synchronized void announce(long groupId, String from, String text) {
        Group g = GROUPS.get(groupId);
        JsonObject a = new JsonObject();
        a.addProperty("text", text);
        a.addProperty("ctime", System.currentTimeMillis());
        for (long uid : g.members) {
            push(BY_UID.get(uid), "event", event(2, USERS.get(from).uid, groupId, a.toString()));
        }
    }

    /** A receiver read a message: its sender gets the receipt and the reader's read count. */
    public static synchronized void markRead(String reader, long msgId) {
        long uid = USERS.get(reader).uid;
        User sender = BY_UID.get(SENT.get(msgId)[0]);
        String read = "{\"target\":" + uid + ",\"type\":3}";
        JsonObject receipt = GSON.fromJson(event(3, uid, 0, read), JsonObject.class);
        receipt.add("msgIds", GSON.toJsonTree(List.of(msgId)));
        push(sender, "event", receipt.toString());
        push(sender, "event", event(4, uid, 0, read));
    }

    /** Another user sends the user a text message. */
    public static synchronized boolean sendText(String from, String to, String text) {
        return sendText(from, to, text, Map.of());
    }

    /** The same with extras (what a red packet or an invitation message carries). */
    public static synchronized boolean sendText(String from, String to, String text, Map<String, String> extras) {
        User sender = USERS.get(from), target = USERS.get(to);
        if (sender == null || target == null) {
            return false;
        }
        JsonObject body = new JsonObject();
        body.add("text", GSON.toJsonTree(text));
        body.add("stringExtras", GSON.toJsonTree(extras));
        JsonObject m = new JsonObject();
        m.addProperty("version", 1);
        m.addProperty("targetType", "single");
        m.addProperty("targetID", to);
        m.addProperty("fromID", from);
        m.addProperty("fromName", from);
        m.addProperty("contentType", "text");
        m.add("content", body);
        deliver(sender.uid, List.of(target.uid), m.toString());
        return true;
    }

    public static synchronized boolean hasUser(String name) {
        return USERS.containsKey(name);
    }

    public static synchronized boolean isSignedIn(String name) {
        return USERS.containsKey(name) && USERS.get(name).session != null;
    }

    public static synchronized byte[] media(String id) {
        return MEDIA.get(id);
    }

    /** One packet from a client: its answer as JSON (code, message, data). */
    public static synchronized String request(String command, String body, Receiver receiver) {
        JsonObject req = GSON.fromJson(body, JsonObject.class);
        if (command.equals("Login")) {
            User u = USERS.get(req.get("username").getAsString());
            if (u == null) {
                return answer(801003, "user not exist", null);
            }
            String sent = req.has("password") ? req.get("password").getAsString() : null;
            if (!md5(u.password).equals(sent)) {
                return answer(801004, "invalid password", null);
            }
            u.session = receiver;
            JsonObject s = new JsonObject();
            s.addProperty("uid", u.uid);
            s.addProperty("sessionId", Long.toHexString(nextId++));
            s.addProperty("serverTime", System.currentTimeMillis());
            return answer(0, "Success", s);
        }
        User me = BY_UID.get(req.get("uid").getAsLong());
        if (me == null || me.session == null) {
            return answer(871300, "not logged in", null);
        }
        switch (command) {
            case "FriendSync":
                return answer(0, "Success", GSON.toJsonTree(System.currentTimeMillis()));
            case "Logout":
                me.session = null;
                return answer(0, "Success", null);
            case "Password":
                if (!req.get("oldPassword").getAsString().equals(me.password)) {
                    return answer(801004, "invalid password", null);
                }
                me.password = req.get("newPassword").getAsString();
                return answer(0, "Success", null);
            case "SingleMessage": {
                User to = BY_UID.get(req.get("targetId").getAsLong());
                return to == null ? answer(898002, "user not exist", null) : deliver(me.uid, List.of(to.uid), req.get("content").getAsString());
            }
            case "GroupMessage": {
                Group g = GROUPS.get(req.get("targetId").getAsLong());
                if (g == null || !g.members.contains(me.uid)) {
                    return answer(898003, "not a group member", null);
                }
                return deliver(me.uid, others(g.members, me.uid), req.get("content").getAsString());
            }
            case "ChatRoomMessage": {
                Set<Long> room = ROOMS.get(req.get("targetId").getAsLong());
                if (room == null || !room.contains(me.uid)) {
                    return answer(851003, "not in the chat room", null);
                }
                return deliver(me.uid, others(room, me.uid), req.get("content").getAsString());
            }
            case "MessageRetract": {
                long[] m = SENT.get(req.get("messageId").getAsLong());
                return m == null || m[0] != me.uid ? answer(855001, "message not found", null) : answer(0, "Success", null);
            }
            case "UserInfo":
            case "UserInfoFallback": {
                User u = BY_UID.get(req.get("targetUid").getAsLong());
                return u == null ? answer(898002, "user not exist", null) : answer(0, "Success", user(u));
            }
            case "ChatRoomEnter":
                ROOMS.computeIfAbsent(req.get("roomId").getAsLong(), k -> new LinkedHashSet<>()).add(me.uid);
                return answer(0, "Success", null);
            case "CreateGroup": {
                Group g = new Group();
                g.id = nextId++;
                g.name = req.get("name").getAsString();
                g.owner = me.uid;
                g.members.add(me.uid);
                GROUPS.put(g.id, g);
                return answer(0, "Success", GSON.toJsonTree(g.id));
            }
            case "GroupAddMembers": {
                Group g = GROUPS.get(req.get("groupId").getAsLong());
                if (g == null || !g.members.contains(me.uid)) {
                    return answer(898003, "not a group member", null);
                }
                for (com.google.gson.JsonElement id : req.getAsJsonArray("userIds")) {
                    if (!BY_UID.containsKey(id.getAsLong())) {
                        return answer(898002, "user not exist", null);
                    }
                    g.members.add(id.getAsLong());
                }
                return answer(0, "Success", null);
            }
            case "GroupExit": {
                Group g = GROUPS.get(req.get("groupId").getAsLong());
                return g == null || !g.members.remove(me.uid) ? answer(898003, "not a group member", null) : answer(0, "Success", null);
            }
            case "AddFriend": {
                User u = BY_UID.get(req.get("targetUid").getAsLong());
                if (u == null) {
                    return answer(898002, "user not exist", null);
                }
                me.friends.add(u.uid);
                u.friends.add(me.uid);
                return answer(0, "Success", null);
            }
            case "FriendDelete":
                for (com.google.gson.JsonElement id : req.getAsJsonArray("userIds")) {
                    if (!me.friends.remove(id.getAsLong())) {
                        return answer(805002, "not a friend", null);
                    }
                }
                return answer(0, "Success", null);
            case "DataUpload":
            case "FileUpload": {
                String id = "media/" + me.uid + "/" + nextId++;
                MEDIA.put(id, Base64.getDecoder().decode(req.get("data").getAsString()));
                return answer(0, "Success", GSON.toJsonTree(id));
            }
            default:
                return answer(0, "Success", null);
        }
    }

    /** The HTTP API: users by id or name, groups, their members, chat rooms. */
    public static synchronized String get(String path) {
        String[] p = path.split("/");
        if (p[0].equals("users")) {
            User u = p[1].equals("id") ? BY_UID.get(Long.parseLong(p[2])) : USERS.get(p[2]);
            return u == null ? answer(898002, "user not exist", null) : answer(0, "Success", user(u));
        }
        if (p[0].equals("groups")) {
            Group g = GROUPS.get(Long.parseLong(p[1]));
            if (g == null) {
                return answer(898003, "group not exist", null);
            }
            if (p.length > 2) {
                List<JsonObject> members = new ArrayList<>();
                for (long uid : g.members) {
                    members.add(user(BY_UID.get(uid)));
                }
                return answer(0, "Success", GSON.toJsonTree(members));
            }
            JsonObject group = new JsonObject();
            group.addProperty("groupID", g.id);
            group.addProperty("groupName", g.name);
            return answer(0, "Success", group);
        }
        if (p[0].equals("chatrooms")) {
            List<JsonObject> rooms = new ArrayList<>();
            for (String id : p[1].split(",")) {
                Set<Long> members = ROOMS.get(Long.parseLong(id));
                if (members != null) {
                    JsonObject room = new JsonObject();
                    room.addProperty("roomID", Long.parseLong(id));
                    room.addProperty("name", "room " + id);
                    room.addProperty("ownerUID", members.iterator().next());
                    room.addProperty("totalMemberCount", members.size());
                    rooms.add(room);
                }
            }
            return answer(0, "Success", GSON.toJsonTree(rooms));
        }
        return answer(0, "Success", GSON.toJsonTree(Long.toHexString(nextId++)));
    }

    private static List<Long> others(Set<Long> members, long me) {
        List<Long> to = new ArrayList<>(members);
        to.remove(me);
        return to;
    }

    private static String deliver(long from, List<Long> to, String content) {
        long msgId = nextId++;
        long now = System.currentTimeMillis();
        SENT.put(msgId, new long[]{from, to.isEmpty() ? 0 : to.get(0)});
        JsonObject push = new JsonObject();
        push.addProperty("fromUid", from);
        push.addProperty("msgId", msgId);
        push.addProperty("ctime", now);
        push.addProperty("content", content);
        for (long uid : to) {
            push(BY_UID.get(uid), "message", push.toString());
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("msgId", msgId);
        sent.addProperty("ctime", now);
        sent.addProperty("unreceipt", to.size());
        return answer(0, "Success", sent);
    }

    private static String event(int type, long from, long groupId, String content) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("fromUid", from);
        e.addProperty("groupId", groupId);
        e.addProperty("ctime", System.currentTimeMillis());
        e.addProperty("content", content);
        return e.toString();
    }

    private static void push(User to, String kind, String json) {
        final Receiver session = to.session;
        if (session != null) {
            PUSH.execute(() -> session.receive(kind, json));
        }
    }

    private static JsonObject user(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("userID", u.uid);
        o.addProperty("userName", u.name);
        o.addProperty("appKey", "");
        o.addProperty("nickname", u.name);
        o.addProperty("genderString", "");
        return o;
    }

    /** The password digest the client sends. */
    private static String md5(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String answer(int code, String message, Object data) {
        JsonObject a = new JsonObject();
        a.addProperty("code", code);
        a.addProperty("message", message);
        a.add("data", data == null ? null : GSON.toJsonTree(data));
        return a.toString();
    }
}
