/*
 * Carries one post as parsed from the server: its id, text, creation time, heart and comment
 * counts, a has_hearts flag and an images field kept as one string.
 */
package com.lorvito.main.bean;

/** A post in a profile's posts tab. */
public class PersonDynamiBean {
    private String id;
    private String content;
    /**
     * A primitive long, so an unset time reads as 0 rather than null.
     */
    private long createtime;
    private int count_hearts;
    private int count_comment;
    /**
     * Stored as an int, not a boolean, so callers compare it to a number.
     */
    private int has_hearts;
    /**
     * One String rather than a list; this class does no splitting into separate images.
     */
    private String images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(long createtime) {
        this.createtime = createtime;
    }

    public int getCount_hearts() {
        return count_hearts;
    }

    public void setCount_hearts(int count_hearts) {
        this.count_hearts = count_hearts;
    }

    public int getCount_comment() {
        return count_comment;
    }

    public void setCount_comment(int count_comment) {
        this.count_comment = count_comment;
    }

    public int getHas_hearts() {
        return has_hearts;
    }

    public void setHas_hearts(int has_hearts) {
        this.has_hearts = has_hearts;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
