package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type ReleaseMainData.
 */
public class ReleaseMainBean {
	private Result result;
	private ReleaseMainData data;

	public Result getResult(){
		return this.result;
	}

	public ReleaseMainData getData(){
		return this.data;
	}
}
