/*
 * Holds the data for an order in progress: two int flags, an authentication status and message,
 * and nested OrderInfo and ClientInfo objects. Each setter stores its argument unchanged and each
 * getter returns the stored field, so nothing is validated, copied or derived here.
 */
package com.qualaro.bbx.server.modules;

public class MyDoingOrderData {
	
	/**
	 * Both int flags default to 0 until set, and no value range is enforced.
	 */
	private int hasOrder;
	
	private int isOnline;
	private String authStatus;//认证状态
	private String authMsg;//认证未通过提示信息
	
	private OrderInfo orderInfo;//订单信息
	private ClientInfo clientInfo;//雇主信息
	
	public void setHasOrder(int hasOrder) {
		this.hasOrder = hasOrder;
	}
	
	public int getHasOrder() {
		return hasOrder;
	}
	
	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}
	
	public int getIsOnline() {
		return isOnline;
	}
	
	public void setAuthStatus(String authStatus) {
		this.authStatus = authStatus;
	}
	
	public String getAuthStatus() {
		return authStatus;
	}
	
	public void setOrderInfo(OrderInfo orderInfo) {
		this.orderInfo = orderInfo;
	}
	
	public OrderInfo getOrderInfo() {
		return orderInfo;
	}
	
	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}
	
	public ClientInfo getClientInfo() {
		return clientInfo;
	}
	
	public void setAuthMsg(String authMsg) {
		this.authMsg = authMsg;
	}
	
	public String getAuthMsg() {
		return authMsg;
	}
	
}
