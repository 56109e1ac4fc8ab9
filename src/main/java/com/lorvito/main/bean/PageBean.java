/*
 * A generic page holder that typed lists subclass by fixing T to their row type, as InvitationBean
 * and InviteRegisterSuccessBean do. A page is the final one when current_page equals last_page.
 */
package com.lorvito.main.bean;

import java.util.List;

/**
 * One page of a list as the server sends it.
 */
public class PageBean<T> {
    private int current_page;
    private int last_page;
    /**
     * Null until set; callers should check it before reading rows.
     */
    private List<T> data;

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
