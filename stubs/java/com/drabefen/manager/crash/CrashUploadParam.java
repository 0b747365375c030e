// A small replacement for the maker's SDK class com.drabefen.manager.crash.CrashUploadParam: the values a crash
// report carries.
package com.drabefen.manager.crash;

public class CrashUploadParam {

    public String analysisBaseUrl;
    public String appkey;
    public String ftpServer;
    public String ftpCrashDir;
    public String ftpUserName;
    public String ftpUserPwd;
    public String ftpReportName;
    public String userId;
    public String roomId;
    public String companyId;

    @Override
    public String toString() {
        return "CrashUploadParam{analysisBaseUrl=" + analysisBaseUrl + ", appkey=" + appkey
                + ", ftpServer=" + ftpServer + ", ftpCrashDir=" + ftpCrashDir + ", ftpUserName=" + ftpUserName
                + ", ftpReportName=" + ftpReportName + ", userId=" + userId + ", roomId=" + roomId
                + ", companyId=" + companyId + "}";
    }
}
