package com.lorvito.main.utlis;

import com.iubgdfy.common.CommonAppConfig;
import com.iubgdfy.common.bean.ConfigBean;

/**
 * VIP levels as the server's config names them.
 */
public class MemberUtil {

    /**
     * The name of a VIP level, e.g. 1 高级会员; "" for a level the config doesn't list.
     */
    public static String getMemberText(int viplevel) {
        ConfigBean config = CommonAppConfig.getInstance().getConfig();
        // The config may not be loaded yet; then every level has an empty name.
        if (config != null && config.getViplevel() != null) {
            for (ConfigBean.Viplevel level : config.getViplevel()) {
                // The first level with a matching id wins.
                if (level.getId() == viplevel) {
                    return level.getTitle();
                }
            }
        }
        return "";
    }
}
