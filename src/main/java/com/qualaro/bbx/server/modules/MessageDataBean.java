package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type MessageReDataBean.
 */
public class MessageDataBean {
	private Result result;
	private MessageReDataBean data;

	public Result getResult(){
		return this.result;
	}

	public MessageReDataBean getData(){
		return this.data;
	}
}
