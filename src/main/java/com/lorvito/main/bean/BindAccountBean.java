/*
 * Holds one bound account as a numeric id and an account string, with plain getters and setters.
 */
package com.lorvito.main.bean;

/**
 * A bound Alipay account.
 */
public class BindAccountBean {
    private int id;
    private String account;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
