/*
 * Request body holding the current version and the company id.
 */
package com.drabefen.fastmeetingcloud.model.updatecenter;

/**
 * 版本检查请求
 */
public class UpdateRequestDto {

    /**
     * Gson serializes the field name as written, so the server receives the key curversion.
     */
    private String curversion;
    private int companyId;

    public UpdateRequestDto(String curversion, int companyId) {
        this.curversion = curversion;
        this.companyId = companyId;
    }

    public String getCurversion() {
        return curversion;
    }
}
