/*
 * Holds the outcome of a user registration, loaded from a SOAP reply by LoadElement: a result
 * code, a message and, only on success, a UserInfo built from the reply's nested user object.
 */
package com.evteno.entity;

import com.evteno.interfaces.ISoapObjectElement;

import org.ksoap2.serialization.SoapObject;

public class UserRegisterResult implements ISoapObjectElement {
	private String registerResult="Other";    //注册结果：RegSuccess 注册成功|Other 其他原因
	private String regMessage="";			    //注册后的消息
	private UserInfo regUserInfo=null;		//用户信息
	public String getRegisterResult() {
		return registerResult;
	}
	public void setRegisterResult(String registerResult) {
		this.registerResult = registerResult;
	}
	public String getRegMessage() {
		return regMessage;
	}
	public void setRegMessage(String regMessage) {
		this.regMessage = regMessage;
	}
	public UserInfo getRegUserInfo() {
		return regUserInfo;
	}
	public void setRegUserInfo(UserInfo regUserInfo) {
		this.regUserInfo = regUserInfo;
	}
	/**
	 * Reads RegisterResult and RegMessage without a hasProperty check. Only on the exact,
	 * case-sensitive code RegSuccess does it take the user object by position (property index 1,
	 * not by name) and copy its fields. Any other code leaves regUserInfo as before, null by
	 * default. Always returns true.
	 */
	@Override
	public boolean LoadElement(SoapObject so) {
		this.setRegisterResult( so.getProperty("RegisterResult").toString());
		this.setRegMessage(so.getProperty("RegMessage").toString());
		if(getRegisterResult().equals("RegSuccess")){
			SoapObject soUser = (SoapObject)so.getProperty(1);
			this.regUserInfo = new UserInfo();
			regUserInfo.setUserID(soUser.getProperty("UserID").toString());
			regUserInfo.setEmail(soUser.getProperty("Email").toString());
			regUserInfo.setNickName( soUser.getProperty("NickName").toString());
			regUserInfo.setSex( soUser.getProperty("Sex").toString());
			// Any IsVIP value other than "false", in any case, makes the user VIP.
			regUserInfo.setVip(! soUser.getProperty("IsVIP").toString().equalsIgnoreCase("false"));
			regUserInfo.setLastLoginTime(soUser.getProperty("LastLoginTime").toString());
			regUserInfo.setUserMoney(soUser.getProperty("UserMoney").toString().trim());
			regUserInfo.setMoneyUnit(soUser.getProperty("MoneyUnit").toString().trim());
		}
		return true;
	}

}
