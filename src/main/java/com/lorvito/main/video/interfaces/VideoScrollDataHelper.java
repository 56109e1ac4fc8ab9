package com.lorvito.main.video.interfaces;

import com.iubgdfy.common.http.HttpCallback;

/**
 * Fetches one page of a video list for the scrolling player.
 */
public interface VideoScrollDataHelper {

    /**
     * page is one past the last page loaded. The reply's info[0] carries that page's rows under
     * "data".
     */
    void loadData(int page, HttpCallback callback);
}
