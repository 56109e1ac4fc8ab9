package com.lorvito.main.bean;

/** A search the user made. */
public class SearchHistoryBean {
    /**
     * The text that was searched for.
     */
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
