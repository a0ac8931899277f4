package com.qualaro.bbx.server.modules;

/**
 * Server reply {"result":{"code","msg"},"data":{...}} whose data is of type TaskDetailData.
 */
public class TaskDetailBean {
	private Result result;
	private TaskDetailData data;

	public Result getResult(){
		return this.result;
	}

	public TaskDetailData getData(){
		return this.data;
	}
}
