package com.drabefen.fastmeetingcloud.model.configCenter;

/**
 * 服务地址请求：没有参数，配置中心返回所有类型的服务地址
 */
public class ServerAddressRequestDto {
}
