package com.jalvarel.smartgasmiyun.netbean;

import java.util.List;

/**
 * URLs of the uploaded images, in upload order.
 */
public class ImageResBean extends DataBean {
    private List<String> imgUrl;

    public List<String> getImgUrl() {
        return imgUrl;
    }
}
