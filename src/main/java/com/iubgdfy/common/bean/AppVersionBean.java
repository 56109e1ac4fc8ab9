package com.iubgdfy.common.bean;

/**
 * The newest app version (/api/version/chkversion): its name, download address, whether the
 * update is forced ("1") and its notes.
 */
public class AppVersionBean {
    /**
     * The version name as the server sends it; nothing here compares or orders versions.
     */
    private String version;
    private String url;
    /**
     * Kept as a string, so compare it with "1", not as a number.
     */
    private String update;
    private String remarks;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
