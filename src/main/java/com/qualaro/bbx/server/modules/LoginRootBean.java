package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type Data.
 */
public class LoginRootBean {
	private Result result;
	private Data data;

	public Result getResult(){
		return this.result;
	}

	public Data getData(){
		return this.data;
	}
}
