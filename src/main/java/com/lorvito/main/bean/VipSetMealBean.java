/*
 * Holds one VIP plan from the server: id, title, price and unit text, all kept as strings.
 */
package com.lorvito.main.bean;

/**
 * A VIP plan; its id is the level it opens.
 */
public class VipSetMealBean {
    /**
     * A String even though it names a level, so parse it before comparing with the int levels
     * MemberUtil uses.
     */
    private String id;
    private String title;
    private String price;
    private String unit_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUnit_text() {
        return unit_text;
    }

    public void setUnit_text(String unit_text) {
        this.unit_text = unit_text;
    }
}
