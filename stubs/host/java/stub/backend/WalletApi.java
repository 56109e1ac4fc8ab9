/* Stand-in for the app's backend (not part of the app), part of BackendServer: diamonds, recharge and VIP
   orders (credited only once the payment service has reported them paid), wallet records with paging,
   Alipay accounts and withdrawals, invite codes and inviters, and date invitations (details, accepting,
   refusing, taking part, publishing; a new one, accepted or refused, leaves a notice for the other user) and
   red packets (sent from the balance, claimed once by the receiver), in memory. */
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.security.SecureRandom;
import java.util.*;
import java.util.stream.Collectors;

class WalletApi {
    private static final Set<String> OPEN = Set.of("gift/getDiamondmeal", "config/getvippower", "config/getviplevel", "pay/notify");
    private final Map<String, JSONObject> users;
    private final JSONObject seed;
    private final String host;
    private final Map<String, JSONObject> orders = new HashMap<>(), packets = new HashMap<>();
    private final Map<String, List<JSONObject>> recharges = new HashMap<>(), spending = new HashMap<>(),
            withdrawals = new HashMap<>(), accounts = new HashMap<>();
    private final SecureRandom rnd = new SecureRandom();
    private final BackendServer server; // where notices are left
    private int nextId = 1;

    WalletApi(Map<String, JSONObject> users, JSONObject seed, String host, BackendServer server) {
        this.users = users;
        this.seed = seed;
        this.host = host;
        this.server = server;
        for (Object o : seed.getJSONArray("wallet_users")) {
            JSONObject u = (JSONObject) o;
            users.put(u.getString("id"), u);
        }
    }

    /** Answers the request, or null when the endpoint isn't one of these. me is the signed-in user or null. */
    JSONObject api(String name, Map<String, String> p, JSONObject me) {
        if (!OPEN.contains(name) && !WALLET.contains(name) && !name.startsWith("invite/") && !name.startsWith("invitation/")
                && !name.startsWith("redpacket/")) return null;
        if (me == null && !OPEN.contains(name)) return BackendServer.res(700, "登录信息已失效，请重新登录", null);
        String my = me == null ? "" : me.getString("id");
        switch (name) {
            case "gift/getDiamondmeal": return ok(seed.getJSONArray("diamondmeal"));
            case "config/getvippower": return ok(seed.getJSONArray("vippower"));
            case "config/getviplevel": return ok(seed.getJSONArray("vipplans"));
            case "pay/notify": {
                JSONObject o = orders.get(p.getOrDefault("out_trade_no", ""));
                // Alipay's notifications carry a sign field, but this stub reads only out_trade_no
                // and trade_status before it marks the order paid.
                if (o == null || !"TRADE_SUCCESS".equals(p.get("trade_status"))) return fail("订单不存在");
                o.put("paid", true);
                return ok(null);
            }
            case "user/recharge":
            case "user/openvip": {
                boolean vip = name.equals("user/openvip");
                JSONObject item = find(seed.getJSONArray(vip ? "vipplans" : "diamondmeal"), p.getOrDefault(vip ? "level" : "diamondId", ""));
                String type = p.getOrDefault("paytype", "");
                if (item == null) return fail(vip ? "会员套餐不存在" : "充值套餐不存在");
                if (!type.equals("alipay") && !type.equals("wxpay")) return fail("不支持的支付方式");
                String id = (vip ? "V" : "R") + nextId++;
                orders.put(id, BackendServer.obj("id", id, "uid", my, "item", item, "vip", vip, "paid", false, "done", false));
                String price = item.getString("price");
                // The app id, partner id and sign here are the fixed text "stub", so neither
                // payment service would accept this order; orders made through Alipay or WeChat
                // Pay carry real ids and a signature over the other fields.
                String info = type.equals("alipay")
                        ? "app_id=stub&out_trade_no=" + id + "&total_amount=" + price + "&subject=" + item.getString(vip ? "title" : "count")
                        + "&notify_url=" + host + "/api/pay/notify"
                        : JSON.toJSONString(BackendServer.obj("appid", "stub", "partnerid", "stub", "prepayid", id, "package", "Sign=WXPay",
                        "noncestr", Long.toHexString(rnd.nextLong()), "timestamp", String.valueOf(now()), "sign", "stub"));
                return ok(BackendServer.obj("id", id, "orderInfo", info));
            }
            case "user/rechargesuccess":
            case "user/onopenvipsuccess": {
                JSONObject o = orders.get(p.getOrDefault("orderid", ""));
                if (o == null || !o.getString("uid").equals(my) || o.getBooleanValue("vip") != name.equals("user/onopenvipsuccess")) return fail("订单不存在");
                if (!o.getBooleanValue("paid")) return fail("订单未支付");
                if (!o.getBooleanValue("done")) {
                    o.put("done", true);
                    JSONObject item = o.getJSONObject("item");
                    if (o.getBooleanValue("vip")) {
                        me.put("viplevel", item.getIntValue("id"));
                        me.put("vip_opentime", now());
                        log(spending, my, "type", 5, "remark", item.getString("title"), "createtime", now(), "total", item.getString("price"));
                    } else {
                        me.put("diamondmeal", me.getIntValue("diamondmeal") + item.getIntValue("count"));
                        log(recharges, my, "createtime", now(), "price", item.getString("price"));
                    }
                }
                return ok(me);
            }
            case "user/uinfo": return ok(me);
            case "user/getrechargelog": return ok(BackendServer.obj("total", sum(recharges, my, "price"), "list", page(recharges, my, p)));
            case "user/getmypaylog": return ok(BackendServer.obj("total", sum(spending, my, "total"), "page", page(spending, my, p)));
            case "user/withdrawlog": return ok(BackendServer.obj("total", sum(withdrawals, my, "money"), "page", page(withdrawals, my, p)));
            case "user/alibind": {
                String account = p.getOrDefault("account", "").trim(), real = p.getOrDefault("name", "").trim();
                if (account.isEmpty() || real.isEmpty()) return fail("请填写支付宝账号和姓名");
                List<JSONObject> list = accounts.computeIfAbsent(my, k -> new ArrayList<>());
                list.clear();
                list.add(BackendServer.obj("id", nextId++, "account", account, "name", real));
                return ok(list.get(0));
            }
            case "user/getalibind": return ok(new JSONArray(new ArrayList<>(accounts.getOrDefault(my, List.of()))));
            case "user/withdraw": {
                String bind = p.getOrDefault("bindid", "");
                if (accounts.getOrDefault(my, List.of()).stream().noneMatch(a -> a.getString("id").equals(bind))) return fail("请绑定支付宝账号后进行提现");
                int money;
                try {
                    money = Integer.parseInt(p.getOrDefault("money", ""));
                } catch (NumberFormatException e) {
                    return fail("请输入正确的提现额度");
                }
                if (money <= 0) return fail("请输入正确的提现额度");
                if (money > me.getIntValue("diamondmeal")) return fail("提现金额不能大于余额");
                me.put("diamondmeal", me.getIntValue("diamondmeal") - money);
                double per = me.getDoubleValue("withdraw_per");
                log(withdrawals, my, "withdraw_per", per, "status", 1, "createtime", now(), "money", String.format(Locale.ROOT, "%.2f", money * per));
                return ok(me);
            }
            case "invite/getmyreword": {
                int reward = children(my).stream().mapToInt(c -> c.getIntValue("reword")).sum();
                return ok(BackendServer.obj("invite_code", code(me), "reward", reward, "message", seed.getJSONObject("config").getString("invite_message")));
            }
            case "invite/getMyChildren": {
                List<JSONObject> kids = children(my).stream().map(c -> BackendServer.obj("id", c.getString("id"), "nickname", c.getString("nickname"),
                        "reword", c.getIntValue("reword"), "avatar", c.getString("avatar"))).collect(Collectors.toList());
                return ok(page(Map.of(my, kids), my, p));
            }
            case "invite/getMyParent": {
                JSONObject parent = users.get(me.getString("parent_id"));
                return parent == null ? fail("暂无邀请人") : ok(card(parent));
            }
            case "invite/getUserByCode": {
                String c = p.getOrDefault("code", "").trim();
                JSONObject u = users.values().stream().filter(x -> c.equalsIgnoreCase(x.getString("invite_code"))).findFirst().orElse(null);
                if (u == null) return fail("邀请人不存在");
                return u == me ? fail("不能填写自己的邀请码") : ok(card(u));
            }
            case "invite/setMyParent": {
                JSONObject parent = users.get(p.getOrDefault("userid", ""));
                if (parent == null) return fail("邀请人不存在");
                if (parent == me) return fail("不能填写自己的邀请码");
                if (me.getString("parent_id") != null) return fail("已有邀请人");
                int reward = seed.getJSONObject("config").getIntValue("invite_reward");
                me.put("parent_id", parent.getString("id"));
                me.put("reword", reward);
                parent.put("diamondmeal", parent.getIntValue("diamondmeal") + reward);
                return ok(card(parent));
            }
            case "redpacket/create": {
                // One packet to one user: its diamonds leave the sender's balance at once; count is its amount.
                int total = num(p.get("total"), 0);
                if (total < 10) return fail("钻石数量最小为10");
                if (!users.containsKey(p.getOrDefault("touserid", "")) || my.equals(p.get("touserid"))) return fail("用户不存在");
                if (total > me.getIntValue("diamondmeal")) return fail("钻石余额不足");
                me.put("diamondmeal", me.getIntValue("diamondmeal") - total);
                String id = String.valueOf(nextId++);
                packets.put(id, BackendServer.obj("id", id, "from", my, "to", p.get("touserid"), "title", p.getOrDefault("title", ""),
                        "total", total, "status", 1, "member", new JSONArray()));
                return ok(BackendServer.obj("user", BackendServer.obj("diamondmeal", me.getIntValue("diamondmeal")),
                        "redpacket", BackendServer.obj("id", Integer.parseInt(id), "title", p.getOrDefault("title", ""), "count", total)));
            }
            case "redpacket/recive":
            case "redpacket/detial": {
                JSONObject r = packets.get(p.getOrDefault("packetid", ""));
                if (r == null || !my.equals(r.getString("from")) && !my.equals(r.getString("to"))) return fail("红包不存在");
                if (name.equals("redpacket/recive")) {
                    if (!my.equals(r.getString("to"))) return fail("不能领取自己的红包");
                    if (r.getIntValue("status") != 1) return fail("红包已领取");
                    me.put("diamondmeal", me.getIntValue("diamondmeal") + r.getIntValue("total"));
                    r.put("status", 2);
                    r.getJSONArray("member").add(BackendServer.obj("user", card(me), "recived", r.getIntValue("total"), "updatetime", now()));
                }
                JSONObject d = (JSONObject) r.clone();
                d.put("user", card(users.get(r.getString("from"))));
                return ok(d);
            }
            case "invitation/getlist": {
                List<JSONObject> mine = invitations(my).stream().map(this::invitation).collect(Collectors.toList());
                Collections.reverse(mine);
                return ok(page(Map.of(my, mine), my, p));
            }
            case "invitation/detial": {
                JSONObject i = invitations(my).stream().filter(x -> x.getString("id").equals(p.get("id"))).findFirst().orElse(null);
                if (i == null) return fail("邀约不存在");
                JSONObject d = invitation(i);
                d.put("start_time", i.getLongValue("start_time") * 1000);
                d.put("content", i.getString("content"));
                return ok(d);
            }
            case "invitation/pubinvitation": {
                // The reward is held from the inviter's balance until the invitation is refused or taken part in;
                // each VIP level may publish so many a day (invitations_per_day_by_vip).
                int reward = num(p.get("reward"), 0);
                long start;
                try {
                    start = Long.parseLong(p.getOrDefault("starttime", ""));
                } catch (NumberFormatException e) {
                    start = 0;
                }
                if (!users.containsKey(p.getOrDefault("touser", "")) || my.equals(p.get("touser"))) return fail("用户不存在");
                if (p.getOrDefault("title", "").isEmpty() || start <= now() || reward < 10) return fail("邀约信息不完整");
                JSONArray limits = seed.getJSONArray("invitations_per_day_by_vip");
                long today = invitations(my).stream().filter(i -> my.equals(i.getString("from")) && i.getLongValue("time") > now() - 86400).count();
                if (today >= limits.getIntValue(Math.min(me.getIntValue("viplevel"), limits.size() - 1))) return BackendServer.res(100, "您的会员权益已达上限", null);
                if (reward > me.getIntValue("diamondmeal")) return BackendServer.res(1, "钻石余额不足", null);
                me.put("diamondmeal", me.getIntValue("diamondmeal") - reward);
                JSONObject i = BackendServer.obj("id", "I" + nextId++, "from", my, "to", p.get("touser"), "title", p.get("title"), "reward", String.valueOf(reward),
                        "status", 0, "start_time", start, "addr", p.getOrDefault("addr", ""), "content", p.getOrDefault("content", ""), "time", now());
                seed.getJSONArray("invitations").add(i);
                server.notice(i.getString("to"), my, "5", i.getString("id"), i.getString("title"), me.getString("nickname") + "邀请你赴约「" + i.getString("title") + "」");
                return ok(invitation(i));
            }
            case "invitation/approval":
            case "invitation/joininvitation": {
                // The invitee accepts (1) or refuses (5) a pending invitation, then says it took part (2) in an
                // accepted one: a refusal gives the reward back to the inviter, taking part pays it to the invitee.
                boolean join = name.equals("invitation/joininvitation");
                String iid = p.getOrDefault(join ? "invititaionid" : "id", ""), s = p.getOrDefault("status", "");
                JSONObject i = invitations(my).stream().filter(x -> x.getString("id").equals(iid)).findFirst().orElse(null);
                if (i == null) return fail("邀约不存在");
                if (!my.equals(i.getString("to"))) return fail("无权操作");
                if (!(join ? i.getIntValue("status") == 1 && s.equals("2") : i.getIntValue("status") == 0 && (s.equals("1") || s.equals("5")))) return fail("状态错误");
                i.put("status", Integer.parseInt(s));
                if (!join) server.notice(i.getString("from"), my, "5", iid, i.getString("title"),
                        me.getString("nickname") + (s.equals("1") ? "接受了你的邀约「" : "拒绝了你的邀约「") + i.getString("title") + "」");
                if (!s.equals("1")) {
                    JSONObject payee = users.get(i.getString(s.equals("5") ? "from" : "to"));
                    payee.put("diamondmeal", payee.getIntValue("diamondmeal") + i.getIntValue("reward"));
                }
                return ok(BackendServer.obj("status", i.getIntValue("status")));
            }
        }
        return null;
    }

    private static final Set<String> WALLET = Set.of("user/recharge", "user/openvip", "user/rechargesuccess", "user/onopenvipsuccess", "user/uinfo",
            "user/getrechargelog", "user/getmypaylog", "user/withdrawlog", "user/alibind", "user/getalibind", "user/withdraw");

    private static long now() { return System.currentTimeMillis() / 1000; }

    private static JSONObject ok(Object data) { return BackendServer.res(200, "成功", data); }

    private static JSONObject fail(String msg) { return BackendServer.res(0, msg, null); }

    private static JSONObject find(JSONArray items, String id) {
        for (Object o : items) if (((JSONObject) o).getString("id").equals(id)) return (JSONObject) o;
        return null;
    }

    private static void log(Map<String, List<JSONObject>> logs, String uid, Object... kv) {
        logs.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, BackendServer.obj(kv));
    }

    private static String sum(Map<String, List<JSONObject>> logs, String uid, String field) {
        return logs.getOrDefault(uid, List.of()).stream().map(o -> o.getBigDecimal(field)).reduce(java.math.BigDecimal.ZERO, java.math.BigDecimal::add).toPlainString();
    }

    /** One page of the user's records, newest first: page and limit as sent (limit 15 if absent). */
    private static JSONObject page(Map<String, List<JSONObject>> logs, String uid, Map<String, String> p) {
        List<JSONObject> all = logs.getOrDefault(uid, List.of());
        int limit = Math.max(1, num(p.get("limit"), 15)), last = Math.max(1, (all.size() + limit - 1) / limit);
        int page = Math.min(Math.max(1, num(p.get("page"), 1)), last), from = (page - 1) * limit;
        return BackendServer.obj("total", all.size(), "per_page", limit, "current_page", page, "last_page", last,
                "data", new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit))));
    }

    private static int num(String s, int dflt) {
        try {
            return s == null ? dflt : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private String code(JSONObject u) {
        while (u.getString("invite_code") == null) {
            String c = Integer.toString(100000 + rnd.nextInt(900000), 36).toUpperCase(Locale.ROOT);
            if (users.values().stream().noneMatch(x -> c.equals(x.getString("invite_code")))) u.put("invite_code", c);
        }
        return u.getString("invite_code");
    }

    private List<JSONObject> children(String uid) {
        return users.values().stream().filter(u -> uid.equals(u.getString("parent_id"))).collect(Collectors.toList());
    }

    private static JSONObject card(JSONObject u) {
        return BackendServer.obj("id", u.getString("id"), "viplevel", u.getString("viplevel"), "nickname", u.getString("nickname"), "avatar", u.getString("avatar"));
    }

    private List<JSONObject> invitations(String uid) {
        return seed.getJSONArray("invitations").stream().map(o -> (JSONObject) o)
                .filter(i -> uid.equals(i.getString("from")) || uid.equals(i.getString("to"))).collect(Collectors.toList());
    }

    private JSONObject invitation(JSONObject i) {
        JSONObject from = users.get(i.getString("from")), to = users.get(i.getString("to"));
        return BackendServer.obj("id", i.getString("id"), "title", i.getString("title"), "reward", i.getString("reward"), "status", i.getIntValue("status"),
                "start_time", i.getLongValue("start_time"), "addr", i.getString("addr"),
                "fromuser", BackendServer.obj("id", from.getString("id"), "nickname", from.getString("nickname"), "avatar", from.getString("avatar")),
                "touser", BackendServer.obj("id", to.getString("id"), "nickname", to.getString("nickname"), "avatar", to.getString("avatar")));
    }
}
