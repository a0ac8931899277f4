/*
 * Plain holder for one message row: an icon resource id, title, text, time and a SlideView, all
 * public fields.
 */
package com.qualaro.bbx.server.modules;

import com.qualaro.bbx.server.common.SlideView;

public class MessageBean {
	public MessageBean(){
		
	}

	public int iconRes;
	public String title;
	public String msg;
	public String time;
	public SlideView slideView;

}
