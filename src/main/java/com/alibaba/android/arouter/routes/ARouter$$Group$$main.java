/*
 * Fills a map supplied by the caller with nine activity routes in the "main" group, one entry per
 * activity. The class keeps no state and only writes into the map it is given, so the caller owns
 * that map and decides when it is filled.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorvito.main.activity.AuthenticationActivity;
import com.lorvito.main.activity.ChatSetActivity;
import com.lorvito.main.activity.GenderSetActivity;
import com.lorvito.main.activity.LabelActivity;
import com.lorvito.main.activity.LoginActivity;
import com.lorvito.main.activity.MemberActivity;
import com.lorvito.main.activity.PersonActivity;
import com.lorvito.main.activity.PersonalInfoActivity;
import com.lorvito.main.activity.RechargeActivity;

import java.util.Map;

/**
 * Implementing the route-group interface lets a caller load these routes through that type without
 * naming this class.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each put replaces any earlier entry under the same key, so loading this group twice still
    // leaves nine entries.
    atlas.put("/main/AuthenticationActivity", RouteMeta.build(RouteType.ACTIVITY, AuthenticationActivity.class, "/main/authenticationactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/ChatSetActivity", RouteMeta.build(RouteType.ACTIVITY, ChatSetActivity.class, "/main/chatsetactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/GenderSetActivity", RouteMeta.build(RouteType.ACTIVITY, GenderSetActivity.class, "/main/gendersetactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/LabelActivity", RouteMeta.build(RouteType.ACTIVITY, LabelActivity.class, "/main/labelactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/main/loginactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/MemberActivity", RouteMeta.build(RouteType.ACTIVITY, MemberActivity.class, "/main/memberactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/PersonActivity", RouteMeta.build(RouteType.ACTIVITY, PersonActivity.class, "/main/personactivity", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/PersonalInfoActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity.class, "/main/personalinfoactivity", "main", null, -1, Integer.MIN_VALUE));
    // A new route here follows the same pattern: a mixed-case key, its lower-cased copy as the
    // stored path, and the group name "main".
    atlas.put("/main/RechargeActivity", RouteMeta.build(RouteType.ACTIVITY, RechargeActivity.class, "/main/rechargeactivity", "main", null, -1, Integer.MIN_VALUE));
  }
}
