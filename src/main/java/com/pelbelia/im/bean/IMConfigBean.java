/*
 * Holds one conversation setting keyed by item_id. equals and hashCode use item_id only and ignore
 * type, so a bean holding just an id finds or removes the entry of any type for that item in a
 * collection.
 */
package com.pelbelia.im.bean;

/**
 * One chat setting: type "1" pins the conversation with item_id, "2" mutes it.
 */
public class IMConfigBean {
    private final String item_id;
    private String type;

    public IMConfigBean(String itemId, String type) {
        this.item_id = itemId;
        this.type = type;
    }

    /**
     * type stays null here; equality still matches any entry with the same item_id.
     */
    public IMConfigBean(String itemId) {
        this.item_id = itemId;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IMConfigBean && item_id.equals(((IMConfigBean) o).item_id);
    }

    @Override
    public int hashCode() {
        return item_id.hashCode();
    }
}
