/*
 * Pairs a list of Banners entries with a bannerHtml string; both are plain references, null until
 * their setters run.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

public class BannerData {
	private List<Banners> bannerList;
	private String bannerHtml;
	
	public void setBannerList(List<Banners> bannerList){
		this.bannerList = bannerList;
	}
	
	public List<Banners> getBannerList(){
		return this.bannerList;
	}
	public void setBannerHtml(String bannerHtml){
		this.bannerHtml = bannerHtml;
	}
	
	public String getBannerHtml(){
		return this.bannerHtml;
	}
}
