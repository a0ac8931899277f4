/*
 * One profit record with four String fields: profit type, trade type, amount and creation time.
 * RecordData holds a list of these. The amount stays text, so callers must parse it before
 * summing.
 */
package com.qualaro.bbx.server.modules;

public class Profits {

	private String profitType;
	private String tradeType;
	private String tradeMoney;
	private String createTime;


	public void setTradeMoney(String tradeMoney){
		this.tradeMoney = tradeMoney;
	}
	public String getTradeMoney(){
		return this.tradeMoney;
	}
	public void setCreateTime(String createTime){
		this.createTime = createTime;
	}
	public String getCreateTime(){
		return this.createTime;
	}
	public void setProfitType(String profitType) {
		this.profitType = profitType;
	}
	public String getProfitType() {
		return this.profitType;
	}
	public void setTradeType(String tradeType) {
		this.tradeType = tradeType;
	}
	public String getTradeType() {
		return this.tradeType;
	}

}
