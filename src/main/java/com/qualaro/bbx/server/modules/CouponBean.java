package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type CouponData.
 */
public class CouponBean {
	private Result result;
	private CouponData data;

	public Result getResult(){
		return this.result;
	}

	public CouponData getData(){
		return this.data;
	}
}
