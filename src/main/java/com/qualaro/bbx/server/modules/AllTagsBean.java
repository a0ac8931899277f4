package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type AllTagsData.
 */
public class AllTagsBean {
	private Result result;
	private AllTagsData data;

	public Result getResult(){
		return this.result;
	}

	public AllTagsData getData(){
		return this.data;
	}
}
