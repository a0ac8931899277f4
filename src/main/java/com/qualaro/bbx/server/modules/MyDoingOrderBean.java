package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type MyDoingOrderData.
 */
public class MyDoingOrderBean {
	private Result result;
	private MyDoingOrderData data;

	public Result getResult(){
		return this.result;
	}

	public MyDoingOrderData getData(){
		return this.data;
	}
}
