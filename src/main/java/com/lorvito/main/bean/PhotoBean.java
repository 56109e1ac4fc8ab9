/*
 * Wraps the album in a data list whose rows each give a photo's numeric id, its address and a
 * description.
 */
package com.lorvito.main.bean;

import java.util.List;

/**
 * A page of the user's album (/api/photo/getlist).
 */
public class PhotoBean {
    /**
     * Null until set; getData returns this same list, not a copy.
     */
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data {
        private int id;
        private String url;
        private String desc;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }
    }
}
