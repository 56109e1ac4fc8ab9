package com.iubgdfy.common.custom.ninegrid;

import java.io.Serializable;

/**
 * One picture of a grid: the small image shown in the cell and the big one opened from it.
 */
public class ImageInfo implements Serializable {
    /**
     * Serializable, so a list of these can be put into an Intent or Bundle.
     */
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
