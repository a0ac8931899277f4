package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type MessageDetailData.
 */
public class MessageDetailBean {
	private Result result;
	private MessageDetailData data;

	public Result getResult(){
		return this.result;
	}

	public MessageDetailData getData(){
		return this.data;
	}
}
