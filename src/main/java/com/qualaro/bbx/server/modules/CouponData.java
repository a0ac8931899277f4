/*
 * Holds the coupon list read from a CouponBean reply's data part.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

/**
 * The user's coupons.
 */
public class CouponData {
	private List<Coupon> couponList;

	public List<Coupon> getCouponList(){
		return this.couponList;
	}
}
