package com.android.twsm.gxlfpayutil;

/**
 * 订单信息回调接口
 * 
 */
public interface OnGetOrderListener {
	/**
	 * 获得订单回调
	 * 
	 * @param order
	 *            订单对象
	 */
	void onGetOrder(OrderInfo order);
}
