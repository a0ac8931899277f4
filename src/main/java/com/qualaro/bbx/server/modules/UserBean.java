/*
 * Serializable holder for a user's id, icon, nickname and uuid, each a String stored and returned
 * without checks.
 */
package com.qualaro.bbx.server.modules;

import java.io.Serializable;

public class UserBean implements Serializable {

	/**
	 * All four fields start as null until their setters are called.
	 */
	private String userId;
	private String icon;
	private String nickName;
	private String uuid;

	public void setUserId(String userId){
		this.userId = userId;
	}
	public String getUserId(){
		return userId;
	}

	public void setIcon(String icon){
		this.icon = icon;
	}
	public String getIcon(){
		return icon;
	}

	public void setUuid(String uuid){
		this.uuid = uuid;
	}
	public String getUuid(){
		return uuid;
	}

	public void setNickname(String nickName){
		this.nickName = nickName;
	}
	public String getNickName(){
		return nickName;
	}
}
