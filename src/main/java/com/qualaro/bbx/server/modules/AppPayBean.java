package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type AppPayData.
 */
public class AppPayBean {
	private Result result;
	private AppPayData data;

	public Result getResult(){
		return this.result;
	}

	public AppPayData getData(){
		return this.data;
	}
}
