/*
 * Holds the profile header for a user: avatar, nickname, phone, a new-message value and auth
 * status with its message. It is Serializable with no serialVersionUID, so changing its fields
 * breaks reading older serialized copies. newMessage is an int and reads 0 when unset.
 */
package com.qualaro.bbx.server.modules;

import java.io.Serializable;

public class InitUserDetailData implements Serializable{
	/**
	 * 雇主默认头像
	 */
	private String icon;
	/**
	 * 昵称
	 */
	private String nickName;
	/**
	 * 手机号码
	 */
	private String phone;
	/**
	 * 新信息，决定是否展示提示图标
	 */
	private int newMessage;
	/**
	 * 认证状态
	 */
	private String authStatus;
	/**
	 * 认证状态信息
	 */
	private String authMsg;
	
	public void setIcon(String icon){
		this.icon = icon;
	}
	
	public String getIcon(){
		return this.icon;
	}
	/**
	 * The accessors spell nickname in lower case while the field is nickName, so a JavaBeans
	 * mapper sees the property nickname.
	 */
	public void setNickname(String nickname){
		this.nickName = nickname;
	}
	
	public String getNickname(){
		return this.nickName;
	}
	public void setPhone(String phone){
		this.phone = phone;
	}
	
	public String getPhone(){
		return this.phone;
	}
	public void setNewMessage(int newMessage){
		this.newMessage = newMessage;
	}
	
	public int getNewMessage(){
		return this.newMessage;
	}
	public void setAuthStatus(String authStatus){
		this.authStatus = authStatus;
	}
	
	public String getAuthStatus(){
		return this.authStatus;
	}
	public void setAuthMsg(String authMsg){
		this.authMsg = authMsg;
	}
	
	public String getAuthMsg(){
		return this.authMsg;
	}
}
