/*
 * Maps the returned list of name/value config items into a lookup map.
 */
package com.drabefen.fastmeetingcloud.model.configCenter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 企业网络配置：配置项列表
 */
public class ConfigNetResultDto {

    private List<ConfigItem> result;

    public Map<String, String> resultToMap() {
        Map<String, String> map = new HashMap<>();
        // A missing list gives an empty map rather than null.
        if (result != null) {
            for (ConfigItem item : result) {
                // If a name appears twice, the later item's value wins.
                map.put(item.name, item.value);
            }
        }
        return map;
    }

    private static class ConfigItem {
        private String name;
        private String value;
    }
}
