/*
 * Service addresses grouped by type: each Result has a type string and a list of Address entries
 * that each hold one URL.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import java.util.List;

/**
 * 配置中心返回的服务地址，按服务类型分组
 */
public class ServerAddressResultDto {

    /**
     * Null when the response has no result list; callers must check before iterating.
     */
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public static class Result {
        private String type;
        private List<Address> addresses;

        public String getType() {
            return type;
        }

        public List<Address> getAddresses() {
            return addresses;
        }
    }

    public static class Address {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
