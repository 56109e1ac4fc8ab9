/*
 * Holds one VIP benefit: a title, a description and an image, all as text, with nothing beyond
 * getters and setters.
 */
package com.lorvito.main.bean;

public class VipBenefitsBean {
    private String title;
    private String desc;
    private String image;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
