package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type QueryCommentsData.
 */
public class QueryCommentsBean {
	private Result result;
	private QueryCommentsData data;

	public Result getResult(){
		return this.result;
	}

	public QueryCommentsData getData(){
		return this.data;
	}
}
