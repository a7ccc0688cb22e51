/*
 * Holds the fields of one order as plain strings, filled through setters and read back through
 * getters, with toString joining all seven values into one line.
 */
package com.android.twsm.gxlfpayutil;

public class OrderInfo {
	/**
	 * Fields have package access, so code in this package can read or write them directly without
	 * the accessors; none of the setters check their input, so null is stored as given.
	 */
	String mCpId;
	String mIMSI;
	String mConsumeCode;
	String mCpOrderId;
	String mSubject;
	String mConsumePrice;
	String mProductId;

	public String getCpId() {
		return mCpId;
	}

	public void setCpId(String cpId) {
		mCpId = cpId;
	}

	public String getIMSI() {
		return mIMSI;
	}

	public void setIMSI(String mIMSI) {
		this.mIMSI = mIMSI;
	}

	public String getConsumeCode() {
		return mConsumeCode;
	}

	public void setConsumeCode(String mConsumeCode) {
		this.mConsumeCode = mConsumeCode;
	}

	public String getCpOrderId() {
		return mCpOrderId;
	}

	public void setCpOrderId(String mCpOrderId) {
		this.mCpOrderId = mCpOrderId;
	}

	public String getSubject() {
		return mSubject;
	}

	public void setSubject(String mSubject) {
		this.mSubject = mSubject;
	}

	public String getConsumePrice() {
		return mConsumePrice;
	}

	public void setConsumePrice(String mConsumePrice) {
		this.mConsumePrice = mConsumePrice;
	}

	public String getProductId() {
		return mProductId;
	}

	public void setProductId(String mProductId) {
		this.mProductId = mProductId;
	}

	@Override
	public String toString() {
		// Null fields print as "null", and the IMSI appears in the output as stored.
		return "OrderInfo [mCpId=" + mCpId + ", mIMSI=" + mIMSI
				+ ", mConsumeCode=" + mConsumeCode + ", mCpOrderId=" + mCpOrderId
				+ ", mSubject=" + mSubject + ", mConsumePrice="
				+ mConsumePrice + ", mProductId=" + mProductId + "]";
	}

}
