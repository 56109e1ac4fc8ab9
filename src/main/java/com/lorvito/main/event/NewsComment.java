package com.lorvito.main.event;

/**
 * A post's comment count changed: num is the new count.
 */
public class NewsComment {
    private final String mId;
    /**
     * The count after the change, not a delta.
     */
    private final int mNum;

    public NewsComment(String id, int num) {
        mId = id;
        mNum = num;
    }

    public String getId() {
        return mId;
    }

    public int getNum() {
        return mNum;
    }
}
