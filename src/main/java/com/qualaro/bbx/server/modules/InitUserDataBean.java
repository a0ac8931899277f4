package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type InitUserDetailData.
 */
public class InitUserDataBean {
	private Result result;
	private InitUserDetailData data;

	public Result getResult(){
		return this.result;
	}

	public InitUserDetailData getData(){
		return this.data;
	}
}
