/*
 * Pairs a local file path with the url that file received after upload, so an upload result can be
 * matched back to its source file. The getters return empty strings for null values.
 */
package com.dorsalia.module.main.bean.contribute;

import com.dorsalia.lib.instrument.bean.Bean;
import com.dorsalia.lib.json.annotations.JsonName;

public class UploadOSSResultBean extends Bean {

    /**
     * 所属的本地文件路径
     */
    @JsonName("filePath")
    private String filePath;

    /**
     * 上传后的文件url
     */
    @JsonName("imageUrl")
    private String imageUrl;

    /**
     * Either argument may be null; the getters then read it as an empty string.
     */
    public UploadOSSResultBean(String filePath, String imageUrl) {
        this.filePath = filePath;
        this.imageUrl = imageUrl;
    }

    public String getFilePath() {
        return filePath == null ? "" : filePath;
    }

    public String getImageUrl() {
        return imageUrl == null ? "" : imageUrl;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
