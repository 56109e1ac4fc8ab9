/* Stand-in for ImagePicker (com.lzy.imagepicker, not served here): one image handed to the preview. */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    public String name;
    public String path;
    public int width;
    public int height;
}
