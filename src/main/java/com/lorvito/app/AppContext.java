package com.lorvito.app;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$app;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$main;
import com.iubgdfy.common.CommonAppContext;
import com.iubgdfy.common.utils.L;
import com.pelbelia.im.ImContext;
import com.pelbelia.im.utils.ImMessageUtil;
import com.pelbelia.im.utils.ImPushUtil;
import com.pelbelia.im.utils.ImRtcMessageUtil;

import cn.jpush.im.android.api.JMessageClient;

/**
 * Sets up once what the app needs: routes, push, and the chat SDK's events.
 */
public class AppContext extends CommonAppContext {

    @Override
    public void onCreate() {
        // The base class's setup runs before anything below.
        super.onCreate();
        try {
            // ARouter finds its own group by scanning the dex; register it where there is none.
            LogisticsCenter.addRouteGroupDynamic("arouter", new ARouter$$Group$$arouter());
        } catch (Exception e) {
            // A failure is only logged; the rest of the setup goes on.
            L.e("路由初始化失败：" + e);
        }
        // The router is set up before route groups are added to it.
        ARouter.init(this);
        // The app and main groups are added by hand as well.
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$app());
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$main());
        ImContext.getInstance().init(this);
        ImPushUtil.getInstance().init(this);
        // The chat SDK is set up before its event receiver is registered.
        JMessageClient.init(this);
        JMessageClient.registerEventReceiver(ImMessageUtil.getInstance());
        ImRtcMessageUtil.getInstance(this).initEngine();
    }
}
