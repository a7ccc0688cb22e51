/*
 * Plain holder of a registered user's details, set and read through accessors with no checks or
 * parsing.
 */
package com.evteno.entity;

/** The user details of a registration answer (UserRegisterResult). */
public class UserInfo {
    /**
     * All strings start as null, not "", so callers must check before use; the balance is kept as
     * text with its unit in a separate field, so joining amount and unit is left to the caller.
     */
    private String userID, email, nickName, sex, lastLoginTime, userMoney, moneyUnit;
    /**
     * False until setVip is called.
     */
    private boolean vip;

    public String getUserID() {
        return userID;
    }
    public void setUserID(String userID) {
        this.userID = userID;
    }
    public String getEmail() {
        return email;
    }
    public void setEmail(String email) {
        this.email = email;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    public boolean isVip() {
        return vip;
    }
    public void setVip(boolean vip) {
        this.vip = vip;
    }
    public String getLastLoginTime() {
        return lastLoginTime;
    }
    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }
    public String getUserMoney() {
        return userMoney;
    }
    public void setUserMoney(String userMoney) {
        this.userMoney = userMoney;
    }
    public String getMoneyUnit() {
        return moneyUnit;
    }
    public void setMoneyUnit(String moneyUnit) {
        this.moneyUnit = moneyUnit;
    }
}
