/*
 * Holds one package from the server: a numeric id, a count and a price kept as text.
 */
package com.lorvito.main.bean;

/**
 * A diamond package.
 */
public class RechargeBean {
    private int id;
    private int count;
    /**
     * Text, not a number, so it must be parsed before any sum.
     */
    private String price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
