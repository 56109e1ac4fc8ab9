package com.lorvito.main.video.utils;

import com.lorvito.main.video.bean.VideoBean;
import com.lorvito.main.video.interfaces.VideoScrollDataHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands a video list, and the helper that fetches its further pages, from the screen that shows the
 * list to the player, under a key.
 */
public class VideoStorge {

    /**
     * One instance for the whole process. Nothing here removes entries, so a key holds its list
     * and helper until something else is put under it.
     */
    private static final VideoStorge sInstance = new VideoStorge();
    private final Map<String, List<VideoBean>> mLists = new HashMap<>();
    private final Map<String, VideoScrollDataHelper> mHelpers = new HashMap<>();

    public static VideoStorge getInstance() {
        return sInstance;
    }

    public void put(String key, List<VideoBean> list) {
        // Keeps the caller's list object itself. A reader that appends to it should copy it first,
        // as VideoScrollViewHolder does.
        mLists.put(key, list);
    }

    public List<VideoBean> get(String key) {
        // Null when nothing was put under key.
        return mLists.get(key);
    }

    public void putDataHelper(String key, VideoScrollDataHelper helper) {
        mHelpers.put(key, helper);
    }

    public VideoScrollDataHelper getDataHelper(String key) {
        return mHelpers.get(key);
    }
}
