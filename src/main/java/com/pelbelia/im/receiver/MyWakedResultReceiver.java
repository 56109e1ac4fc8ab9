/*
 * Logs each wake-up that JPush reports, with its wake type, after the base class has handled it.
 */
package com.pelbelia.im.receiver;

import cn.jpush.android.service.WakedResultReceiver;

import com.iubgdfy.common.utils.L;

public class MyWakedResultReceiver extends WakedResultReceiver {

    @Override
    public void onWake(int wakeType) {
        super.onWake(wakeType);
        L.e( "JIGUANG: onWake i"+wakeType);

    }

}
