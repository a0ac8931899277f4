package com.qualaro.bbx.server.modules;

/**
 * One news item: its text content and the HTML page that shows it.
 */
public class MessageDetailData {
	private String content;
	private String html;

	public String getContent(){
		return this.content;
	}

	public String getHtml(){
		return this.html;
	}
}
