package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type OrderDetailMgData.
 */
public class OrderDetailBean {
	private Result result;
	private OrderDetailMgData data;

	public Result getResult(){
		return this.result;
	}

	public OrderDetailMgData getData(){
		return this.data;
	}
}
