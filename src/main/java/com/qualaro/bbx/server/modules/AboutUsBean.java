package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type AboutDetailData.
 */
public class AboutUsBean {
	private Result result;
	private AboutDetailData data;

	public Result getResult(){
		return this.result;
	}

	public AboutDetailData getData(){
		return this.data;
	}
}
