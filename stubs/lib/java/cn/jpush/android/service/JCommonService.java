/* Stand-in for the JPush SDK (a push service): JCore's service, which the app subclasses and declares;
 * JPushInterface.init starts it. It binds to nothing. */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
