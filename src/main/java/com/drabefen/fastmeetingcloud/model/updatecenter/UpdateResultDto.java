/*
 * Version-check result filled from the server JSON. It holds whether a new version exists, whether
 * updating is optional, and the title, description, download URL and version name.
 */
package com.drabefen.fastmeetingcloud.model.updatecenter;

/**
 * 版本检查结果
 */
public class UpdateResultDto {

    /**
     * There is no setter for this field; it gets a value only when the object is built from JSON.
     */
    private boolean hasNewVersion;
    private boolean optionalUpdate;
    private String title;
    private String desc;
    private String updateUrl;
    private String newVersion;

    /**
     * Gson maps by field name, not by getter name, so the getter name does not affect parsing.
     */
    public boolean isHasNewVersion() {
        return hasNewVersion;
    }

    public boolean isOptionalUpdate() {
        return optionalUpdate;
    }

    public void setOptionalUpdate(boolean optionalUpdate) {
        this.optionalUpdate = optionalUpdate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }
}
