package com.lorvito.main.event;

/**
 * A post was liked or unliked: num is its new like count, zan whether the user likes it now.
 */
public class NewsLikeNum {
    private final String mId;
    /**
     * The new total, not a delta. mZan is the user's state after the change.
     */
    private final int mNum;
    private final boolean mZan;

    public NewsLikeNum(String id, int num, boolean zan) {
        mId = id;
        mNum = num;
        mZan = zan;
    }

    public String getId() {
        return mId;
    }

    public int getNum() {
        return mNum;
    }

    public boolean isZan() {
        return mZan;
    }
}
