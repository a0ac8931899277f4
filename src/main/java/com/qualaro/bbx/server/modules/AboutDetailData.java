/*
 * Holds the text for an about page: logo location, published version, official account nickname,
 * service phone, company introduction and service agreement. Every field is a String with a plain
 * getter and setter and no checks or defaults, so any field never set reads back as null, and an
 * empty string is kept as given.
 */
package com.qualaro.bbx.server.modules;

/**
 * 关于我们详情
 */
public class AboutDetailData {
	/**
	 * 我们公司的logo地址
	 */
	private String logo;
	/**
	 * 我们公司对外发布的版本
	 */
	private String version;
	/**
	 * 官方微信的昵称
	 */
	private String officialWx;
	/**
	 * 客服中心电话
	 */
	private String servicePhone;
	/**
	 * 公司介绍
	 */
	private String introduce;
	/**
	 * 服务协议
	 */
	private String protocol;
	
	public void setLogo(String logo){
		this.logo = logo;
	}
	
	public String getLogo(){
		return this.logo;
	}
	public void setVersion(String version){
		this.version = version;
	}
	
	public String getVersion(){
		return this.version;
	}
	public void setOfficialWx(String officialWx){
		this.officialWx = officialWx;
	}
	
	public String getOfficialWx(){
		return this.officialWx;
	}
	public void setServicePhone(String servicePhone){
		this.servicePhone = servicePhone;
	}
	
	public String getServicePhone(){
		return this.servicePhone;
	}
	public void setIntroduce(String introduce){
		this.introduce = introduce;
	}
	
	public String getIntroduce(){
		return this.introduce;
	}
	public void setProtocol(String protocol){
		this.protocol = protocol;
	}
	
	public String getProtocol(){
		return this.protocol;
	}
}
