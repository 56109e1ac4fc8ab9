/*
 * Builds the home video list request: a GET on a single path, which also serves as the request's
 * tag. It carries the page, a fixed limit of 10, the list type and the city, and the reply goes to
 * the caller's callback.
 */
package com.lorvito.main.video.http;

import com.iubgdfy.common.http.HttpCallback;
import com.iubgdfy.common.http.HttpClient;

/**
 * Requests of the video pages.
 */
public class VideoHttpUtil {

    public static final String HOME_VIDEO_LIST = "/api/video/gethomelist";

    /**
     * 首页视频列表
     *
     * @param type 1 新人，2 附近
     * @param city 附近的城市，为空时不限
     */
    public static void getHomeVideoList(int page, int type, String city, HttpCallback callback) {
        HttpClient.getInstance().get(HOME_VIDEO_LIST, HOME_VIDEO_LIST)
                .params("page", page)
                .params("limit", 10)
                .params("type", type)
                .params("city", city)
                .execute(callback);
    }
}
