/*
 * A plain mutable bean for a user's identifiers, city, network address, binding flags and two
 * timestamps. Each field is reached only through its getter and setter, with no checks on the
 * values passed in.
 */
package com.talratra.guang.base.beans;

public class UserInfo {
    private String userId;
    private String deviceId;
    private String aliUserId;
    private String currentCity;
    private String currentIp;
    private int mustangUserNum;
    /**
     * Both binding flags read false until they are set.
     */
    private boolean bindAliFlag;
    private boolean bindWeixinFlag;
    /**
     * Both times stay 0 until set; nothing here fixes their unit.
     */
    private long ctime;
    private long currentTimeStamp;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAliUserId() {
        return aliUserId;
    }

    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    public String getCurrentCity() {
        return currentCity;
    }

    public void setCurrentCity(String currentCity) {
        this.currentCity = currentCity;
    }

    public String getCurrentIp() {
        return currentIp;
    }

    public void setCurrentIp(String currentIp) {
        this.currentIp = currentIp;
    }

    public int getMustangUserNum() {
        return mustangUserNum;
    }

    public void setMustangUserNum(int mustangUserNum) {
        this.mustangUserNum = mustangUserNum;
    }

    public boolean isBindAliFlag() {
        return bindAliFlag;
    }

    public void setBindAliFlag(boolean bindAliFlag) {
        this.bindAliFlag = bindAliFlag;
    }

    public boolean isBindWeixinFlag() {
        return bindWeixinFlag;
    }

    public void setBindWeixinFlag(boolean bindWeixinFlag) {
        this.bindWeixinFlag = bindWeixinFlag;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public long getCurrentTimeStamp() {
        return currentTimeStamp;
    }

    public void setCurrentTimeStamp(long currentTimeStamp) {
        this.currentTimeStamp = currentTimeStamp;
    }

    /**
     * Joins only userId, deviceId and currentCity with commas, and unset ones print as null, e.g.
     * "u1,d1,null"; the IP, flags and times never appear in text built from it.
     */
    @Override
    public String toString() {
        return userId + "," + deviceId + "," + currentCity;
    }
}
