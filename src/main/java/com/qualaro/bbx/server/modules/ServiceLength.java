/*
 * One service-length option with three String fields: the length, its description and a price
 * description. OrderInfoData holds a list of these options.
 */
package com.qualaro.bbx.server.modules;

public class ServiceLength {
	
	private String length;
	
	private String lengthDes;
	
	private String priceDes;
	
	public void setLength(String length) {
		this.length = length;
	}
	
	public String getLength() {
		return length;
	}
	
	public void setLengthDes(String lengthDes) {
		this.lengthDes = lengthDes;
	}
	
	public String getLengthDes() {
		return lengthDes;
	}
	
	public void setPriceDes(String priceDes) {
		this.priceDes = priceDes;
	}
	
	public String getPriceDes() {
		return priceDes;
	}

}
