/*
 * Single-method interface whose event() takes no arguments and returns a boolean.
 */
package com.drabefen.fastmeetingcloud.web;

public interface EventInterceptor {


    /**
     * 处理事件
     */
    boolean event();
}
