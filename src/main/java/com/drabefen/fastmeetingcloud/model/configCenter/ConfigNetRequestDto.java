/*
 * Request body that carries only the company id for the network-config query.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

/**
 * 企业网络配置请求
 */
public class ConfigNetRequestDto {

    private int companyId;

    public ConfigNetRequestDto(int companyId) {
        this.companyId = companyId;
    }
}
