package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type RecordData.
 */
public class RecordBean {
	private Result result;
	private RecordData data;

	public Result getResult(){
		return this.result;
	}

	public RecordData getData(){
		return this.data;
	}
}
