/*
 * Holds process-wide login, account, meeting-room and permission state in static fields, read and
 * written through static getters and setters so any screen can reach it without passing objects
 * around. Three setters do more than store: setRoomInfo, setPreRoomInfo and setCurrentUserInfo
 * also copy room, company and user ids into UmsAgent's static fields and persist them with
 * ShareUtil under the crashRoomId, crashCompanyId and crashUserId keys. Those values therefore
 * follow whichever setter ran last. companyId has no setter of its own and is derived from those
 * calls, and releaseGlobalData resets only part of the state.
 */
package com.drabefen.fastmeetingcloud.domain;

import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.nativeapi.adaptor.PaasOnlineParam;
import com.wbtech.ums.UmsAgent;

public class GlobalData {
    private static String password;//纯私有化登录时的password
    private static String privateAddress;//纯私有化登录成功时的账号


    /**
     * 是否为旧的私有化服务器
     */
    private static boolean isOldPrivateServer = false;

    /**
     * 是否登录测试服务器
     */
    private static boolean loginTest = false;

    //登录服务器返回的用户名
    private static String userName;

    //登录是否有管理员权限
    private static boolean manager = false;
    //当前服务器是否是企业版服务器
    private static boolean isAccountLogin;
    //是否进入了会议
    private static boolean isMeetingEnter;

    //是否为私有化账号登录
    private static boolean isPrivateAccountLogin;

    //房间信息
    private static MeetingRoomInfo roomInfo;
    /**
     * Set through setPreRoomInfo, which also derives companyId and the crash and analytics ids
     * from it.
     */
    private static PreRoomInfo preRoomInfo;
    //产品信息
    private static ProductInfo productInfo;

    private static CurrentUserInfo currentUserInfo;

    private static boolean isLoginPass =false;//标记是否登录验证通过
    private static boolean normalStartEnd=false;//标记是否正常关闭app 退出或者删除
    private static PaasOnlineParam paasOnlineParam;
    private static HttpLoginInfo httpLoginInfo;

    /**
     * Has no setter. setPreRoomInfo and setCurrentUserInfo each overwrite it with their object's
     * company id, so it holds whichever ran last, and it stays 0 until either runs.
     */
    private static int companyId;//企业id
    public static final String DEFAULT_TERMINAL_ANDROID = "2";
    private static LoginResponse loginResponse;
    private static long localUserId;
    private static String nickName;
    private static int createRight;
    private static int deleteRight;
    private static int modifyRight;

    /**
     * 获取hst账户的密码
     * @return
     */
    public static String getPassword() {
        return password;
    }

    /**
     * 设置账户的密码
     *
     */
    public static void setPassword(String password) {
        GlobalData.password = password;
    }

    /**
     * 是否是旧的私有化服务器
     * @return
     */

    public static boolean isOldPrivateServer() {
        return isOldPrivateServer;
    }

    public static void setIsOldPrivateServer(boolean isOldPrivateServer) {
        GlobalData.isOldPrivateServer = isOldPrivateServer;
    }

    /**
     * 获取私有化账号
     *
     * @return
     */
    public static String getPrivateAddress() {
        return privateAddress;
    }

    /**
     * 设置私有化账号
     *
     * @param privateAddress
     */
    public static void setPrivateAddress(String privateAddress) {
        GlobalData.privateAddress = privateAddress;
    }

    /**
     * 是否登录的测试服务器
     *
     * @return
     */
    public static boolean isLoginTest() {
        return loginTest;
    }

    public static void setLoginTest(boolean loginTest) {
        GlobalData.loginTest = loginTest;
    }

    /**
     * 获取hst账户的用户名
     * @return
     */
    public static String getUserName() {
        return userName;
    }

    /**
     * 设置hst账户的用户名
     *
     * @param userName
     */
    public static void setUserName(String userName) {
        GlobalData.userName = userName;
    }

    public static boolean isManager() {
        return manager;
    }

    public static void setManager(boolean manager) {
        GlobalData.manager = manager;
    }

    public static boolean isAccountLogin() {
        return isAccountLogin;
    }

    public static boolean isMeetingEnter() {
        return isMeetingEnter;
    }

    public static void setIsAccountLogin(boolean isAccountLogin) {
        GlobalData.isAccountLogin = isAccountLogin;
    }

    public static void setIsMeetingEnter(boolean isMeetingEnter) {
        GlobalData.isMeetingEnter = isMeetingEnter;
    }

    public static void setPrivateAccountLogin(boolean isPrivateAccountLogin) {
        GlobalData.isPrivateAccountLogin = isPrivateAccountLogin;
    }

    public static boolean isPrivateAccountLogin() {
        return isPrivateAccountLogin;
    }


    public static MeetingRoomInfo getRoomInfo() {
        return roomInfo;
    }

    /**
     * Besides storing the room, keeps the analytics room id and the persisted crashRoomId in step:
     * a room id of 1024 becomes the string "1024" in both, and passing null resets both to an
     * empty string.
     */
    public static void setRoomInfo(MeetingRoomInfo roomInfo) {
        GlobalData.roomInfo = roomInfo;
        if (roomInfo != null) {
            UmsAgent.roomId = roomInfo.getRoomId() + "";
            ShareUtil.setShare(HstApplication.getContext(), "crashRoomId", roomInfo.getRoomId() + "");
        }else{
            UmsAgent.roomId ="";
            ShareUtil.setShare(HstApplication.getContext(), "crashRoomId", "");
        }

    }

    public static PreRoomInfo getPreRoomInfo() {
        return preRoomInfo;
    }

    /**
     * Passing null only clears preRoomInfo, and companyId, the UmsAgent ids and the stored crash
     * keys keep their previous values. A non-null value overwrites the room id last written by
     * setRoomInfo, because both write UmsAgent.roomId and crashRoomId.
     */
    public static void setPreRoomInfo(PreRoomInfo preRoomInfo) {
        GlobalData.preRoomInfo = preRoomInfo;
        if (preRoomInfo != null) {
            GlobalData.companyId = preRoomInfo.getCompanyId();
            UmsAgent.roomId = preRoomInfo.roomId +"";
            UmsAgent.companyId = preRoomInfo.getCompanyId()+"";
            ShareUtil.setShare(HstApplication.getContext(), "crashCompanyId", preRoomInfo.getCompanyId() + "");
            ShareUtil.setShare(HstApplication.getContext(), "crashRoomId", preRoomInfo.roomId+"");
        }
    }

    public static ProductInfo getProductInfo() {
        return productInfo;
    }

    public static void setProductInfo(ProductInfo productInfo) {
        GlobalData.productInfo = productInfo;
    }

    public static CurrentUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    /**
     * MoreFragment reads this flag, together with the PaaS info, to decide whether its quick-call
     * entry is shown.
     */
    public static void setLoginPass(boolean loginPass) {
        isLoginPass = loginPass;
    }

    public static boolean getLoginPass(){
        return  isLoginPass;
    }
    public static void setNormalStartEnd(boolean end){
        normalStartEnd=end;
    }
    public static boolean isNormalStartEnd(){
        return normalStartEnd;
    }


    /**
     * A non-null user sets companyId and pushes the user and company ids to UmsAgent and the crash
     * keys, replacing the company id left by setPreRoomInfo. Null only clears the stored user and
     * leaves those ids in place.
     */
    public static void setCurrentUserInfo(CurrentUserInfo currentUserInfo) {
        if(currentUserInfo!=null){
            GlobalData.currentUserInfo = currentUserInfo;
            //设置崩溃分析需要的参数
            GlobalData.companyId = currentUserInfo.getCompanyId();
            UmsAgent.userId = currentUserInfo.getUserId();
            UmsAgent.companyId = currentUserInfo.getCompanyId()+"";
            ShareUtil.setShare(HstApplication.getContext(), "crashUserId", currentUserInfo.getUserId());
            ShareUtil.setShare(HstApplication.getContext(), "crashCompanyId", currentUserInfo.getCompanyId() + "");
        }else{
            GlobalData.currentUserInfo=null;
        }

    }

    public static void setPaasInfo(PaasOnlineParam paasOnlineParam){
        GlobalData.paasOnlineParam=paasOnlineParam;
    }
    /**
     * When nothing is stored, each call returns a new default PaasOnlineParam that is not kept.
     * Changes made to it are lost, and two calls return different objects.
     */
    public static PaasOnlineParam getPaasInfo(){
        if(paasOnlineParam==null){
            return new PaasOnlineParam();
        }else{
            return paasOnlineParam;
        }
    }

    public static HttpLoginInfo getHttpLoginInfo() {
        return httpLoginInfo;
    }

    /**
     * Returns null until setHttpLoginInfo stores a value, and again after it is set to null.
     */
    public static String getAccessToken(){
        return httpLoginInfo!=null? httpLoginInfo.getAccessToken():null;
    }
    public static void setHttpLoginInfo(HttpLoginInfo httpLoginInfo) {
        GlobalData.httpLoginInfo = httpLoginInfo;
    }
    public static int getCompanyId() {
        return companyId;
    }

    public static LoginResponse getBindingLoginResponse() {
        return loginResponse;
    }

    public static void setBindingLoginResponse(LoginResponse loginResponse) {
        GlobalData.loginResponse = loginResponse;
    }

    public static long getLocalUserId() {
        return localUserId;
    }

    public static void setLocalUserId(long localUserId) {
        GlobalData.localUserId = localUserId;
    }

    public static String getNickName() {
        return nickName;
    }
    public static void setNickName(String nickName){
        GlobalData.nickName = nickName;
    }

    public static int getCreateRight(){
        return createRight;
    }

    public static void setCreateRight(int createRight) {
        GlobalData.createRight =createRight;
    }

    public static int getDeleteRight() {
        return deleteRight;
    }
    public static void setDeleteRight(int deleteRight){
        GlobalData.deleteRight = deleteRight;
    }
    public static int getModifyRight(){
        return modifyRight;
    }

    public static void setModifyRight(int modifyRight){
        GlobalData.modifyRight =modifyRight;
    }

    /**
     * Clears the current user, the PaaS parameters and the login-pass flag through their setters.
     * roomInfo is nulled directly instead of through setRoomInfo, so UmsAgent.roomId and the
     * stored crashRoomId keep the last room. Fields such as userName, httpLoginInfo, preRoomInfo,
     * companyId and the three rights keep their values.
     */
    public static void releaseGlobalData() {
        setCurrentUserInfo(null);
        setPaasInfo(null);
        setLoginPass(false);
        roomInfo = null;
    }
}
