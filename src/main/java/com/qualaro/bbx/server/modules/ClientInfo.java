/*
 * Holds employer contact details for an order: the order's contact phone, avatar URL and nickname.
 * Each is a String returned as set, null until set, and the phone number gets no formatting or
 * checks.
 */
package com.qualaro.bbx.server.modules;

public class ClientInfo {
	/**
	 * 订单的联系人电话
	 */
	private String orderContactPhone;
	/**
	 * 雇主头像URL
	 */
	private String clientIcon;
	/**
	 * 雇主昵称
	 */
	private String clientNickName;
	
	public void setClientIcon(String clientIcon){
		this.clientIcon = clientIcon;
	}
	
	public String getClientIcon(){
		return this.clientIcon;
	}
	public void setOrderContactPhone(String orderContactPhone){
		this.orderContactPhone = orderContactPhone;
	}
	
	public String getOrderContactPhone(){
		return this.orderContactPhone;
	}
	public void setClientNickName(String clientNickName){
		this.clientNickName = clientNickName;
	}
	
	public String getClientNickName(){
		return this.clientNickName;
	}
}
