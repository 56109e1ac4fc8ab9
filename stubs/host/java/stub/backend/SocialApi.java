/* Stand-in for the app's backend (not part of the app), part of BackendServer: profiles, search, follows,
   gift walls, posts with likes and comments, album photos and reports, in memory, with paging and counts.
   A follow, a like, a comment and a reply leave a notice for the user they reach. */
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.*;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

class SocialApi {
    private static final Set<String> AUTH = Set.of("user/setattention", "gift/giveGift", "user/myfavorite", "user/favoritemy", "usernews/comment",
            "usernews/heart", "usernews/delete", "usernews/pubnews", "photo/pubphoto", "accusation/submit");
    private final Map<String, JSONObject> users;
    private final JSONObject seed;
    private final List<String[]> follows = new ArrayList<>(); // {follower, followed}, oldest first
    private final List<JSONObject> videos = new ArrayList<>(), photos = new ArrayList<>(), news = new ArrayList<>(),
            comments = new ArrayList<>(), gifts = new ArrayList<>(), reports = new ArrayList<>();
    private final Set<String> hearts = new HashSet<>(); // user id > post id
    private final Function<JSONObject, JSONObject> video; // a video as the server answers it
    private final BackendServer server; // where notices are left
    private int nextId = 1;

    SocialApi(Map<String, JSONObject> users, JSONObject seed, Function<JSONObject, JSONObject> video, BackendServer server) {
        this.users = users;
        this.seed = seed;
        this.video = video;
        this.server = server;
        for (Object o : seed.getJSONArray("follows")) follows.add(((JSONArray) o).toArray(new String[0]));
        for (Object o : seed.getJSONArray("gifts")) gifts.add((JSONObject) o);
        for (Object o : seed.getJSONArray("videos")) videos.add((JSONObject) o);
        for (Object o : seed.getJSONArray("photos")) photos.add(with((JSONObject) o));
        for (Object o : seed.getJSONArray("news")) news.add(with((JSONObject) o));
    }

    private JSONObject with(JSONObject o) {
        o.put("id", String.valueOf(nextId++));
        o.putIfAbsent("createtime", System.currentTimeMillis() / 1000 - 3600L * nextId);
        return o;
    }

    synchronized List<JSONObject> reports() { return reports; }

    List<JSONObject> photos() { return photos; }

    List<JSONObject> videos() { return videos; }

    /** Answers the request, or null when the endpoint isn't one of these. me is the signed-in user or null. */
    JSONObject api(String name, Map<String, String> p, JSONObject me) {
        if (AUTH.contains(name) && me == null) return BackendServer.res(700, "登录信息已失效，请重新登录", null);
        String my = me == null ? "" : me.getString("id");
        switch (name) {
            case "home/getinfo": {
                JSONObject u = users.get(p.getOrDefault("uid", ""));
                return u == null ? fail("用户不存在") : ok(profile(u, my));
            }
            case "user/getImUsers": { // the users behind chat user names (comma-separated)
                List<JSONObject> r = new ArrayList<>();
                for (String n : p.getOrDefault("userids", "").split(","))
                    users.values().stream().filter(u -> n.equals(u.getString("im_username"))).findFirst().ifPresent(u -> r.add(BackendServer.obj("id", u.get("id"),
                            "im_username", n, "nickname", u.get("nickname"), "avatar", Objects.toString(u.get("avatar"), ""), "gender", u.getIntValue("gender"),
                            "has_hearts", follows(my, u.getString("id")) ? 1 : 0)));
                return ok(r);
            }
            case "index/searhUser": {
                String k = p.getOrDefault("key", "").trim();
                if (k.isEmpty()) return fail("请输入搜索内容");
                return ok(page(users.values().stream().filter(u -> u.getString("nickname").contains(k) || u.getString("id").equals(k))
                        .map(u -> profile(u, my)).collect(Collectors.toList()), p, 10));
            }
            case "home/getvideo": return ok(page(of(videos, v -> v.getString("user_id").equals(p.get("uid")), v -> {
                JSONObject r = video.apply(v);
                r.getJSONObject("user").put("has_favorite", follows(my, v.getString("user_id")) ? 1 : 0);
                return r;
            }), p, 15));
            case "home/getphoto": return ok(page(of(photos, v -> v.getString("user_id").equals(p.get("uid")), v -> v), p, 15));
            case "home/getnews": return ok(page(of(news, v -> v.getString("user_id").equals(p.get("uid")), v -> post(v, my)), p, 15));
            case "usernews/getnewList": return ok(page(of(news, v -> true, v -> post(v, my)), p, 10));
            case "usernews/getdetial": {
                JSONObject n = find(news, p.get("newsid"));
                return n == null ? fail("动态不存在") : ok(post(n, my));
            }
            case "usernews/getcomment": {
                String nid = p.getOrDefault("newsid", "");
                return ok(page(of(comments, c -> c.getString("usernews_id").equals(nid) && c.getString("parent").isEmpty(), c -> {
                    JSONObject r = comment(c);
                    r.put("comment", of(comments, x -> x.getString("parent").equals(c.getString("id")), this::comment));
                    return r;
                }), p, 100));
            }
            case "gift/usergiveGift": return ok(page(of(gifts, g -> g.getString("from").equals(p.get("userid")), g -> g), p, 15));
            case "gift/userreciveGift": return ok(page(of(gifts, g -> g.getString("to").equals(p.get("userid")), g -> g), p, 15));
            case "gift/getGift": return ok(seed.getJSONArray("gift_list"));
            case "gift/giveGift": { // the gift's price leaves the giver's diamonds; it shows on both gift walls
                JSONObject gift = find(seed.getJSONArray("gift_list").toJavaList(JSONObject.class), p.get("giftid"));
                String to = p.getOrDefault("userid", "");
                if (gift == null || !users.containsKey(to) || to.equals(my)) return fail("参数错误");
                int left = me.getIntValue("diamondmeal") - gift.getIntValue("price");
                if (left < 0) return fail("钻石余额不足");
                me.put("diamondmeal", left);
                gifts.add(BackendServer.obj("from", my, "to", to, "count", 1, "gift", gift));
                return ok(BackendServer.obj("diamondmeal", left));
            }
            case "accusation/gettype": return ok(seed.getJSONArray("accusation_types"));
            case "user/setattention": {
                String to = p.getOrDefault("touid", "");
                if (!users.containsKey(to) || to.equals(my)) return fail("不能关注该用户");
                boolean was = follows.removeIf(f -> f[0].equals(my) && f[1].equals(to));
                if (!was) {
                    follows.add(new String[] {my, to});
                    server.notice(to, my, "1", my, me.getString("nickname"), me.getString("nickname") + "关注了你");
                }
                return ok(BackendServer.obj("isattention", was ? 0 : 1));
            }
            case "user/myfavorite":
            case "user/favoritemy": {
                boolean mine = name.equals("user/myfavorite");
                List<JSONObject> l = new ArrayList<>();
                for (int i = follows.size() - 1; i >= 0; i--) {
                    String[] f = follows.get(i);
                    if (!f[mine ? 0 : 1].equals(my)) continue;
                    String other = f[mine ? 1 : 0];
                    JSONObject u = users.get(other);
                    l.add(BackendServer.obj("isBothFavorit", follows(mine ? other : my, mine ? my : other) ? 1 : 0,
                            "user", BackendServer.obj("id", other, "nickname", u.get("nickname"), "avatar", u.get("avatar"), "area", u.get("area"))));
                }
                return ok(page(l, p, 10));
            }
            case "usernews/heart": {
                JSONObject n = find(news, p.get("itemid"));
                if (n == null) return fail("动态不存在");
                String k = my + ">" + n.getString("id");
                if (!hearts.remove(k) && hearts.add(k)) postNotice(n.getString("user_id"), me, n, "3", null);
                return ok(post(n, my));
            }
            case "usernews/comment": {
                JSONObject n = find(news, p.get("newsid")), to = find(comments, p.get("comment_id"));
                String text = p.getOrDefault("content", "").trim();
                if (n == null) return fail("动态不存在");
                if (text.isEmpty()) return fail("请输入评论内容");
                JSONObject c = with(BackendServer.obj("usernews_id", n.getString("id"), "user_id", my, "content", text,
                        "is_replay", "1".equals(p.get("is_replay")) ? 1 : 0,
                        "parent", to == null ? "" : to.getString("parent").isEmpty() ? to.getString("id") : to.getString("parent"),
                        "touser_id", to == null ? "" : to.getString("user_id"), "createtime", System.currentTimeMillis() / 1000));
                comments.add(c);
                postNotice(to == null ? n.getString("user_id") : to.getString("user_id"), me, n, to == null ? "1" : "2", text);
                return ok(comment(c));
            }
            case "usernews/delete": {
                JSONObject n = find(news, p.get("id"));
                if (n == null || !n.getString("user_id").equals(my)) return fail("不能删除该动态");
                news.remove(n);
                comments.removeIf(c -> c.getString("usernews_id").equals(n.getString("id")));
                return ok(null);
            }
            case "usernews/pubnews": {
                String text = p.getOrDefault("content", "").trim(), images = p.getOrDefault("images", "").trim();
                if (text.isEmpty() && images.isEmpty()) return fail("请输入动态内容");
                JSONObject n = with(BackendServer.obj("user_id", my, "content_text", text, "images", images,
                        "addr", p.getOrDefault("addr", ""), "createtime", System.currentTimeMillis() / 1000));
                news.add(0, n);
                return ok(post(n, my));
            }
            case "photo/pubphoto": {
                String[] urls = p.getOrDefault("urls", "").trim().split("\\s*,\\s*");
                if (urls[0].isEmpty()) return fail("请添加照片");
                for (String url : urls)
                    photos.add(0, with(BackendServer.obj("user_id", my, "url", url, "desc", p.getOrDefault("desc", ""))));
                return ok(null);
            }
            case "accusation/submit": {
                if (!users.containsKey(p.getOrDefault("userid", ""))) return fail("用户不存在");
                if (p.getOrDefault("typeid", "").isEmpty()) return fail("请选择举报类型");
                JSONObject r = BackendServer.obj("from", my);
                for (String k : List.of("userid", "itemid", "type", "typeid", "content", "images")) r.put(k, p.getOrDefault(k, ""));
                reports.add(r);
                return BackendServer.res(200, "举报成功，我们会尽快处理", null);
            }
        }
        return null;
    }

    private boolean follows(String a, String b) {
        return follows.stream().anyMatch(f -> f[0].equals(a) && f[1].equals(b));
    }

    private JSONObject profile(JSONObject u, String my) {
        JSONObject r = BackendServer.obj("has_favorite", follows(my, u.getString("id")) ? 1 : 0,
                "fans_count", follows.stream().filter(f -> f[1].equals(u.getString("id"))).count(),
                "online_status", BackendServer.obj("online", !u.getOrDefault("token", "").toString().isEmpty()));
        for (String k : List.of("id", "nickname", "professional", "background", "height", "weight", "area", "avatar", "tags", "bio"))
            r.put(k, u.getOrDefault(k, ""));
        for (String k : List.of("viplevel", "gender", "birthday")) r.put(k, u.getLongValue(k));
        return r;
    }

    private JSONObject brief(String id) {
        JSONObject u = users.get(id);
        return u == null ? null : BackendServer.obj("id", id, "nickname", u.get("nickname"), "avatar", u.get("avatar"), "viplevel", u.get("viplevel"));
    }

    private JSONObject post(JSONObject n, String my) {
        JSONObject r = (JSONObject) n.clone();
        String id = n.getString("id");
        r.put("user", brief(n.getString("user_id")));
        r.put("has_hearts", hearts.contains(my + ">" + id) ? 1 : 0);
        r.put("count_hearts", hearts.stream().filter(h -> h.endsWith(">" + id)).count());
        r.put("count_comment", comments.stream().filter(c -> c.getString("usernews_id").equals(id)).count());
        r.put("content", n.get("content_text"));
        return r;
    }

    /** A post notice (action "1" comment, "2" reply, "3" like) for user to, unless the act is their own. */
    private void postNotice(String to, JSONObject me, JSONObject n, String action, String text) {
        if (to.equals(me.getString("id"))) return;
        server.notice(to, me.getString("id"), "2", n.getString("id"), "", text == null ? me.getString("nickname") + "点赞了你的动态" : text,
                "action_type", action, "usernews", BackendServer.obj("images", n.getString("images")), "comment", BackendServer.obj("content", text));
    }

    private JSONObject comment(JSONObject c) {
        JSONObject r = (JSONObject) c.clone();
        r.put("user", brief(c.getString("user_id")));
        r.put("touser", brief(c.getString("touser_id")));
        return r;
    }

    private static JSONObject find(List<JSONObject> l, String id) {
        return l.stream().filter(o -> o.getString("id").equals(id)).findFirst().orElse(null);
    }

    private static List<JSONObject> of(List<JSONObject> l, Predicate<JSONObject> keep, Function<JSONObject, JSONObject> map) {
        return l.stream().filter(keep).map(map).collect(Collectors.toList());
    }

    /** One page in the server's paging shape: total, current_page, last_page, data. */
    private static JSONObject page(List<JSONObject> all, Map<String, String> p, int limit) {
        int n = parse(p.get("limit"), limit), page = Math.max(1, parse(p.get("page"), 1)), last = Math.max(1, (all.size() + n - 1) / n);
        List<JSONObject> data = all.subList(Math.min(all.size(), (page - 1) * n), Math.min(all.size(), page * n));
        return BackendServer.obj("total", all.size(), "per_page", n, "current_page", page, "last_page", last, "data", new JSONArray(new ArrayList<>(data)));
    }

    private static int parse(String s, int d) {
        try {
            return s == null ? d : Math.max(1, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return d;
        }
    }

    private static JSONObject ok(Object data) { return BackendServer.res(200, "成功", data); }

    private static JSONObject fail(String msg) { return BackendServer.res(0, msg, null); }
}
