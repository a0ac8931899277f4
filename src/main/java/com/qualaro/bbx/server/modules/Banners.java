/*
 * Describes one banner: picture URL, type, link and numeric id. Type and link are free text stored
 * as given. bannerId is an int, so an unset id reads as 0 and cannot be told apart from a real id
 * of 0.
 */
package com.qualaro.bbx.server.modules;

public class Banners {
	private String picUrl;
	private String bannerType;
	private String bannerLink;
	private int bannerId;
	
	public void setPicUrl(String picUrl){
		this.picUrl = picUrl;
	}
	
	public String getPicUrl(){
		return this.picUrl;
	}
	public void setBannerType(String bannerType){
		this.bannerType = bannerType;
	}
	
	public String getBannerType(){
		return this.bannerType;
	}
	public void setBannerLink(String bannerLink){
		this.bannerLink = bannerLink;
	}
	
	public String getBannerLink(){
		return this.bannerLink;
	}
	public void setBannerId(int bannerId){
		this.bannerId = bannerId;
	}
	
	public int getBannerId(){
		return this.bannerId;
	}
}
