// A small replacement for the maker's SDK bean com.drabefen.manager.beans.PaasAuthInfoDto (read with Gson).
package com.drabefen.manager.beans;

public class PaasAuthInfoDto {

    private Result result;

    public Result getResult() {
        return result;
    }

    public static class Result {
        private String appId;
        private String token;
        private ExclusionGroup exclusionGroup;

        public String getAppId() {
            return appId;
        }

        public String getToken() {
            return token;
        }

        public ExclusionGroup getExclusionGroup() {
            return exclusionGroup;
        }
    }

    public static class ExclusionGroup {
        private int terminalAndroid;

        public int getTerminalAndroid() {
            return terminalAndroid;
        }
    }
}
