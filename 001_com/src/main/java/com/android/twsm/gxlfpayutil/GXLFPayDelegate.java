package com.android.twsm.gxlfpayutil;

/**
 * 该类为支付请求后的回调
 */
public interface GXLFPayDelegate {
	/**
	 * 请求成功
	 */
	public void requestSuccessed(Object obj);
	

	public void requestOrderSuccess() ;

	/**
	 * 请求失败
	 * 
	 * @param errCode
	 *            错误码
	 * @param message
	 */
	public void requestFailed(int errCode, String message);

}
