/*
 * Gathers what a user submits to complete a profile: user id and uuid, ID number, real name,
 * front, back and hand-held ID card image URLs, avatar URL, aliUserId and a skill tag. It
 * implements Serializable, and because every field is a String it can be serialized with no
 * further work. No serialVersionUID is declared, so the JVM derives one from the class's shape,
 * and adding or renaming a field makes older serialized copies unreadable. skillTag holds a single
 * string, so several tags must be packed into it by the caller.
 */
package com.qualaro.bbx.server.modules;

import java.io.Serializable;

public class ImproveInfoData implements Serializable {
	private String userId;
	private String uuid;
	private String idcardFrontUrl;
	private String idNo;
	private String iconUrl;
	private String realName;
	private String idcardBackUrl;
	private String idcardHandUrl;
	private String aliUserId;
	private String skillTag;
	
	/**
	 * The accessors use userid in lower case while the field is userId, so a JavaBeans mapper
	 * names this property userid.
	 */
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
	public void setIdcardFrontUrl(String idcardFrontUrl){
		this.idcardFrontUrl = idcardFrontUrl;
	}
	
	public String getIdcardFrontUrl(){
		return this.idcardFrontUrl;
	}
	public void setIdNo(String idNo){
		this.idNo = idNo;
	}
	
	public String getIdNo(){
		return this.idNo;
	}
	public void setIconUrl(String iconUrl){
		this.iconUrl = iconUrl;
	}
	
	public String getIconUrl(){
		return this.iconUrl;
	}
	public void setRealName(String realName){
		this.realName = realName;
	}
	
	public String getRealName(){
		return this.realName;
	}
	public void setIdcardBackUrl(String idcardBackUrl){
		this.idcardBackUrl = idcardBackUrl;
	}
	
	public String getIdcardBackUrl(){
		return this.idcardBackUrl;
	}
	public void setIdcardHandUrl(String idcardHandUrl){
		this.idcardHandUrl = idcardHandUrl;
	}
	
	public String getIdcardHandUrl(){
		return this.idcardHandUrl;
	}
	public void setAliUserId(String aliUserId){
		this.aliUserId = aliUserId;
	}
	
	public String getAliUserId(){
		return this.aliUserId;
	}
	public void setSkillTag(String skillTag){
		this.skillTag = skillTag;
	}
	
	public String getSkillTag(){
		return this.skillTag;
	}
}
