/*
 * Uses one type for both a tag group and a single tag: a group's list holds more LabelBeans, and
 * the select flag records whether a tag is chosen.
 */
package com.lorvito.main.bean;

import java.util.List;

/**
 * A tag group (with its tags in list) or one tag.
 */
public class LabelBean {
    private String title;
    private List<LabelBean> list;
    /**
     * Starts false; a later setSelect call marks the tag as chosen.
     */
    private boolean select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<LabelBean> getList() {
        return list;
    }

    public void setList(List<LabelBean> list) {
        this.list = list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
