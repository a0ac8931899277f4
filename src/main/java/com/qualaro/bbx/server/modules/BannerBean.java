package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type BannerData.
 */
public class BannerBean {
	private Result result;
	private BannerData data;

	public Result getResult(){
		return this.result;
	}

	public BannerData getData(){
		return this.data;
	}
}
