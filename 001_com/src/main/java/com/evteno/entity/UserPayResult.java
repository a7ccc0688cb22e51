/*
 * Plain holder for the outcome of a top-up: success flag, error text, amount added, resulting
 * total and money unit, with getters and setters only.
 */
package com.evteno.entity;

public class UserPayResult {
	/**
	 * Starts as a failure with an empty message, zero amounts and the unit string below until a
	 * caller sets them.
	 */
	private boolean IsSuccess=false;
	private String ErrorMessageString="";
	private int RechargeMoney=0;
	private int TotalMoney=0;
	private String MoneyUnit="乐读币";
	public boolean isIsSuccess() {
		return IsSuccess;
	}
	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}
	public String getErrorMessageString() {
		return ErrorMessageString;
	}
	public void setErrorMessageString(String errorMessageString) {
		ErrorMessageString = errorMessageString;
	}
	public int getRechargeMoney() {
		return RechargeMoney;
	}
	public void setRechargeMoney(int rechargeMoney) {
		RechargeMoney = rechargeMoney;
	}
	public int getTotalMoney() {
		return TotalMoney;
	}
	public void setTotalMoney(int totalMoney) {
		TotalMoney = totalMoney;
	}
	public String getMoneyUnit() {
		return MoneyUnit;
	}
	public void setMoneyUnit(String moneyUnit) {
		MoneyUnit = moneyUnit;
	}
	
}
