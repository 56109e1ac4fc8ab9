/*
 * A plain holder that JSON parsing fills through these setters; the field names match the server's
 * keys, snake case included. It holds the VIP level list and the list of withdraw_per values, and
 * either list stays null when its key is missing.
 */
package com.iubgdfy.common.bean;

import java.util.List;

/**
 * The server's config (/api/index/getConfig).
 */
public class ConfigBean {
    private List<Viplevel> viplevel;
    private List<Double> withdraw_per;

    public List<Viplevel> getViplevel() {
        return viplevel;
    }

    public void setViplevel(List<Viplevel> viplevel) {
        this.viplevel = viplevel;
    }

    public List<Double> getWithdraw_per() {
        return withdraw_per;
    }

    public void setWithdraw_per(List<Double> withdraw_per) {
        this.withdraw_per = withdraw_per;
    }

    /**
     * One VIP level entry: a numeric id and a display title.
     */
    public static class Viplevel {
        private int id;
        private String title;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
