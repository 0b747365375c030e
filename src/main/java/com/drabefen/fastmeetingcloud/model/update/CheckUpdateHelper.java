/*
 * Static flag recording whether the last check found a new version.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 记录最近一次检查是否有新版本
 */
public class CheckUpdateHelper {

    /**
     * Static and not volatile; it is set through the setter only.
     */
    private static boolean updatable;

    public static void setUpdatable(boolean updatable) {
        CheckUpdateHelper.updatable = updatable;
    }
}
