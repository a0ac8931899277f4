package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type RecipientDetailData.
 */
public class RecipientDetailBean {
	private Result result;
	private RecipientDetailData data;

	public Result getResult(){
		return this.result;
	}

	public RecipientDetailData getData(){
		return this.data;
	}
}
