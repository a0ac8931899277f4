/*
 * Carries a user id, uuid, file path, balance, order profit and the expiry interval of the daily
 * sign-in red packet. Balance and profit are Strings, so arithmetic needs parsing first. The
 * accessors are named setUserid/getUserid, so a JavaBeans mapper exposes the property userid, not
 * userId. expireInterval reads 0 when unset.
 */
package com.qualaro.bbx.server.modules;

public class Data {
	private String userId;
	private String uuid;
	private String filePath;
	private String balance;
	private String orderProfit;
	/**
	 * 每日签到红包的有效期间隔
	 */
	private int expireInterval;
	
	public void setUserid(String userId){
		this.userId = userId;
	}
	
	public String getUserid(){
		return this.userId;
	}
	public void setUuid(String uuid){
		this.uuid = uuid;
	}
	
	public String getUuid(){
		return this.uuid;
	}
	public void setFilePath(String filePath){
		this.filePath = filePath;
	}
	
	public String getFilePath(){
		return this.filePath;
	}
	public void setBalance(String balance){
		this.balance = balance;
	}
	
	public String getBalance(){
		return this.balance;
	}
	public void setOrderProfit(String orderProfit){
		this.orderProfit = orderProfit;
	}
	
	public String getOrderProfit(){
		return this.orderProfit;
	}
	public void setExpireInterval(int expireInterval){
		this.expireInterval = expireInterval;
	}
	
	public int getExpireInterval(){
		return this.expireInterval;
	}
}
