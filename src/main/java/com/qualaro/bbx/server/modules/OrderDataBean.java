package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type OrderDetailData.
 */
public class OrderDataBean {
	private Result result;
	private OrderDetailData data;

	public Result getResult(){
		return this.result;
	}

	public OrderDetailData getData(){
		return this.data;
	}
}
