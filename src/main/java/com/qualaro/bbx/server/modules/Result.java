package com.qualaro.bbx.server.modules;

/**
 * The "result" part of every server reply: code is a numeric string ("200" = success), msg the
 * text to show.
 */
public class Result {
	private String code;
	private String msg;

	public String getCode(){
		return this.code;
	}

	public String getMsg(){
		return this.msg;
	}
}
