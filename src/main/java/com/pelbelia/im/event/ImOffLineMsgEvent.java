/*
 * Holds a single ImUserBean, set through the constructor or the setter and read back with
 * getmBean.
 */
package com.pelbelia.im.event;

import com.pelbelia.im.bean.ImUserBean;

public class ImOffLineMsgEvent {
    private ImUserBean mBean;

    public ImOffLineMsgEvent(ImUserBean mBean) {
        this.mBean = mBean;
    }

    public ImUserBean getmBean() {
        return mBean;
    }

    public void setmBean(ImUserBean mBean) {
        this.mBean = mBean;
    }
}
