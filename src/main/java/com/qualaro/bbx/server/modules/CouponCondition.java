/*
 * Holds the two display rules nested in a Coupon: who may use it and what order amount it needs.
 * Both are descriptive text, so they are shown rather than evaluated.
 */
package com.qualaro.bbx.server.modules;

/**
* {"userCondition":"新用户","orderCondition":"满0（不含0）金额可用"}
 *
 */
public class CouponCondition {
	private String userCondition;
	private String orderCondition;
	
	public void setUserCondition(String userCondition){
		this.userCondition = userCondition;
	}
	
	public String getUserCondition(){
		return this.userCondition;
	}
	public void setOrderCondition(String orderCondition){
		this.orderCondition = orderCondition;
	}
	
	public String getOrderCondition(){
		return this.orderCondition;
	}
}
