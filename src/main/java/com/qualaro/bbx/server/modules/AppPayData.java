/*
 * Holds the strings built for an app payment, one slot each for aliPayStr and wxPayStr plus an
 * info string; each is stored and returned unchanged, null until set.
 */
package com.qualaro.bbx.server.modules;

/**
 * 返回出来的数据
 */
public class AppPayData {
	private String aliPayStr;
	private String wxPayStr;
	private String infoStr;
	
	public void setAliPayStr(String aliPayStr){
		this.aliPayStr = aliPayStr;
	}
	
	public String getAliPayStr(){
		return this.aliPayStr;
	}
	public void setWxPayStr(String wxPayStr){
		this.wxPayStr = wxPayStr;
	}
	
	public String getWxPayStr(){
		return this.wxPayStr;
	}
	public void setInfoStr(String infoStr){
		this.infoStr = infoStr;
	}
	
	public String getInfoStr(){
		return this.infoStr;
	}
}
