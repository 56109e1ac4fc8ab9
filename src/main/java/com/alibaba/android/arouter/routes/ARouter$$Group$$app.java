package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lorvito.app.LauncherActivity;

import java.util.Map;

/**
 * Registers the route that belongs to group "app". The group string passed to each entry must
 * match this group, or the route is filed under another group.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case path used for lookup, while the stored path is lower-cased.
    // Null means no parameter types are registered, -1 is the priority, and Integer.MIN_VALUE is
    // the extra value.
    atlas.put("/app/LauncherActivity", RouteMeta.build(RouteType.ACTIVITY, LauncherActivity.class, "/app/launcheractivity", "app", null, -1, Integer.MIN_VALUE));
  }
}
