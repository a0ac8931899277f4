/*
 * Describes one guard in a current list: id, name, avatar, a text order count and two 0/1 flags,
 * one for a new guard and one for a paid sign-in fee. The accessor names differ from the field
 * names: setIcon/getIcon reach securityIcon and setRealName/getRealName reach securityName, so a
 * JavaBeans mapper sees the properties icon and realName.
 */
package com.qualaro.bbx.server.modules;

public class CurrSec {
	private String doOrderNum;
	/**
	 * 保安Id
	 */
	private String securityId;
	/**
	 * 保安名字
	 */
	private String securityName;
	/**
	 * 保安头像
	 */
	private String securityIcon;
	/**
	 * 是不是新保安，0：否、1：是
	 */
	private int isNew;
	/**
	 * 是不是支付签到费，0：否、1：是
	 */
	private int isSigned;
	
	public void setSecurityId(String securityId){
		this.securityId = securityId;
	}
	
	public String getSecurityId(){
		return this.securityId;
	}
	
	public void setIcon(String securityIcon){
		this.securityIcon = securityIcon;
	}
	
	public String getIcon(){
		return this.securityIcon;
	}
	public void setRealName(String securityName){
		this.securityName = securityName;
	}
	
	public String getRealName(){
		return this.securityName;
	}
	public void setDoOrderNum(String doOrderNum){
		this.doOrderNum = doOrderNum;
	}
	
	public String getDoOrderNum(){
		return this.doOrderNum;
	}
	/**
	 * isNew and isSigned are ints that read 0, meaning no, when never set.
	 */
	public void setIsNew(int isNew){
		this.isNew = isNew;
	}
	
	public int getIsNew(){
		return this.isNew;
	}
	public void setIsSigned(int isSigned){
		this.isSigned = isSigned;
	}
	
	public int getIsSigned(){
		return this.isSigned;
	}
}
