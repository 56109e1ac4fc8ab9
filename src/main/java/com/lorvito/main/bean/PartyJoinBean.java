package com.lorvito.main.bean;

import java.util.List;

/**
 * A page of the parties the user applied to; the rows are those of the published list.
 */
public class PartyJoinBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * This adds no fields and has exactly those of PartyCreateBean.DataBean.
     */
    public static class DataBean extends PartyCreateBean.DataBean {
    }
}
