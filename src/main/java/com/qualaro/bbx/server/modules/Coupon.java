/*
 * Models one coupon: title, discount, minimum price, type text, expiry text and a nested
 * CouponCondition. The sample above gives discount and limitPrice as numbers such as 10.00 and
 * 0.00, but the fields are Strings, so the JSON mapping has to turn them into text. Comparing an
 * order total against limitPrice then needs parsing, for example new BigDecimal("0.00").
 */
package com.qualaro.bbx.server.modules;

/**
 * {"title":"无门槛使用券","discount":10.00,"limitPrice":0.00,"typeDes":"无门槛","expireTimeDes":"有效期至2016-08-05","condition":{"userCondition":"新用户","orderCondition":"满0（不含0）金额可用"}}
 *
 */
public class Coupon {
	private String title;
	private String discount;
	private String limitPrice;
	private String typeDes;
	private String expireTimeDes;
	private CouponCondition condition;
	
	public void setTitle(String title){
		this.title = title;
	}
	
	public String getTitle(){
		return this.title;
	}
	public void setDiscount(String discount){
		this.discount = discount;
	}
	
	public String getDiscount(){
		return this.discount;
	}
	public void setLimitPrice(String limitPrice){
		this.limitPrice = limitPrice;
	}
	
	public String getLimitPrice(){
		return this.limitPrice;
	}
	public void setTypeDes(String typeDes){
		this.typeDes = typeDes;
	}
	
	public String getTypeDes(){
		return this.typeDes;
	}
	public void setExpireTimeDes(String expireTimeDes){
		this.expireTimeDes = expireTimeDes;
	}
	
	public String getExpireTimeDes(){
		return this.expireTimeDes;
	}
	/**
	 * The nested condition is kept by reference and is null until set.
	 */
	public void setCondition(CouponCondition condition){
		this.condition = condition;
	}
	
	public CouponCondition getCondition(){
		return this.condition;
	}
}
