package com.pelbelia.im.service;

import cn.jpush.android.service.JCommonService;

/**
 * Service Provide 的 Service
 */

public class PushService extends JCommonService {

}
