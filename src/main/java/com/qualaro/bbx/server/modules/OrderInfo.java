/*
 * Describes one order as its participant sees it, mixing int fields (expiry, contact sex, position
 * code, guard count) with String fields and a list of Securitys. Code fields sit beside
 * description fields (orderStatus and orderStatusDes, myPosition and myPositionDes), and no setter
 * keeps a pair in step. Accessors store and return values unchanged.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

public class OrderInfo {
	/**
	 * Stays 0 when unset; no unit or range is checked here.
	 */
	private int expireInterval;// 有效时间

	private String orderId;// 订单id
	private String orderStatus;// 订单状态
	private String orderStatusDes;// 订单状态描述
	private String serviceLength;// 服务时长
	private String contactsName;// 联系人
	/**
	 * An int here, whereas OrderDetailMgData keeps contactsSex as a String, so copying between the
	 * two classes needs explicit conversion.
	 */
	private int contactsSex;// 性别
	private String contactsPhone;// 电话号
	private String seviceAddress;// 地址
	private String preStartTime;// 申请时间
	/**
	 * Setting the code does not update myPositionDes, so callers must set both to keep them
	 * consistent.
	 */
	private int myPosition;// 职务
	private String myPositionDes;// 职务
	/**
	 * Nothing checks this count against the size of securityList; the two are set separately.
	 */
	private int securityNum;// 任务所需保安人数

	private List<Securitys> securityList;// 保安列表

	public void setExpireInterval(int expireInterval) {
		this.expireInterval = expireInterval;
	}

	public int getExpireInterval() {
		return expireInterval;
	}

	public void setSecurityNum(int securityNum) {
		this.securityNum = securityNum;
	}

	public int getSecurityNum() {
		return securityNum;
	}

	public void setMyPositionDes(String myPositionDes) {
		this.myPositionDes = myPositionDes;
	}

	public String getMyPositionDes() {
		return myPositionDes;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getOrderStatus() {
		return orderStatus;
	}

	public void setServiceLength(String serviceLength) {
		this.serviceLength = serviceLength;
	}

	public String getServiceLength() {
		return serviceLength;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsSex(int contactsSex) {
		this.contactsSex = contactsSex;
	}

	public int getContactsSex() {
		return contactsSex;
	}

	public void setOrderStatusDes(String orderStatusDes) {
		this.orderStatusDes = orderStatusDes;
	}

	public String getOrderStatusDes() {
		return orderStatusDes;
	}

	public void setContactsPhone(String contactsPhone) {
		this.contactsPhone = contactsPhone;
	}

	public String getContactsPhone() {
		return contactsPhone;
	}

	public void setSeviceAddress(String seviceAddress) {
		this.seviceAddress = seviceAddress;
	}

	public String getSeviceAddress() {
		return seviceAddress;
	}

	public void setSecurityList(List<Securitys> securityList) {
		this.securityList = securityList;
	}

	public List<Securitys> getSecurityList() {
		return securityList;
	}

	/**
	 * As in OrderDetailMgData, preStartTime is exposed through setApplyTime and getApplyTime, so
	 * accessor-based mapping names it applyTime.
	 */
	public void setApplyTime(String preStartTime) {
		this.preStartTime = preStartTime;
	}

	public String getApplyTime() {
		return preStartTime;
	}

	public void setMyPosition(int myPosition) {
		this.myPosition = myPosition;
	}

	public int getMyPosition() {
		return myPosition;
	}

}
