package com.iubgdfy.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

/**
 * One server answer: {"code":200,"msg":"","data":...}.
 */
public class JsonBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * data as callers read it: one JSON string per element of an array, one for any other value,
     * none for null.
     */
    public String[] getInfo() {
        if (data == null) {
            return new String[0];
        }
        // Example: [{"a":1},"x"] gives {"a":1} and x; {"a":1} alone gives one string, {"a":1}.
        Object[] items = data instanceof JSONArray ? ((JSONArray) data).toArray() : new Object[]{data};
        String[] info = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            // Strings are kept as they are, without JSON quotes.
            info[i] = items[i] instanceof String ? (String) items[i] : JSON.toJSONString(items[i]);
        }
        return info;
    }
}
