/*
 * Version details handed to the update callback; optionalUpdate distinguishes an optional update
 * from a required one.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 新版本信息
 */
public class UpdateResponse {

    public String title;
    public String desc;
    public String downloadUrl;
    public String newVersion;
    public boolean optionalUpdate;
}
