/*
 * Parses a JSON string into a new instance of the given class using fastjson.
 */
package com.iubgdfy.common.utils;

import com.alibaba.fastjson.JSON;

public class JsonUtil {

    public static <T> T getJsonToBean(String json, Class<T> cls) {
        return JSON.parseObject(json, cls);
    }
}
