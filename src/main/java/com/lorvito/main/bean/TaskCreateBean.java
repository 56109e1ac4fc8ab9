package com.lorvito.main.bean;

import java.util.List;

/**
 * A page of the tasks the user published or joined; the rows are those of the interest list.
 */
public class TaskCreateBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Adds nothing, but it gives this page's rows their own type.
     */
    public static class DataBean extends QuweiTaskBean.DataBean {
    }
}
