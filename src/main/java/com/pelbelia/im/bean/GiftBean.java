package com.pelbelia.im.bean;

/**
 * A gift the user can give: its name, price in diamonds and icon, and whether it is picked.
 */
public class GiftBean {
    private String id;
    private String title;
    /**
     * Diamonds; the gift panel shows it with "钻石" appended.
     */
    private int price;
    private String ico_avatar;
    /**
     * Set by LiveGiftPagerAdapter, which clears every bean first, so at most one bean per list is
     * true.
     */
    private boolean checked;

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

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getIco_avatar() {
        return ico_avatar;
    }

    public void setIco_avatar(String ico_avatar) {
        this.ico_avatar = ico_avatar;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
