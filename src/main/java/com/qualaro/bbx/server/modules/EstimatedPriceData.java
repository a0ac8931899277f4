/*
 * Holds a price estimate as preformatted display text, a range with currency signs, so it is
 * shown, not computed.
 */
package com.qualaro.bbx.server.modules;

/**
* {
	"estimatedPrice":"￥60.00-￥100.00"
	}
 *
 *
 */
public class EstimatedPriceData {
	private String estimatedPrice;
	
	public void setEstimatedPrice(String estimatedPrice){
		this.estimatedPrice = estimatedPrice;
	}
	
	public String getEstimatedPrice(){
		return this.estimatedPrice;
	}
}
