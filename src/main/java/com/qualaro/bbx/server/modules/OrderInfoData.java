/*
 * Groups a list of ServiceNum entries with a list of ServiceLength entries. Both fields start as
 * null, and the accessors store and return the list references unchanged.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

public class OrderInfoData {

	private List<ServiceNum> serviceNumList;

	private List<ServiceLength> serviceLengthList;

	public void setServiceNumList(List<ServiceNum> serviceNumList) {
		this.serviceNumList = serviceNumList;
	}

	public List<ServiceNum> getServiceNumList() {
		return serviceNumList;
	}

	public void setServiceLengthList(List<ServiceLength> serviceLengthList) {
		this.serviceLengthList = serviceLengthList;
	}

	public List<ServiceLength> getServiceLengthList() {
		return serviceLengthList;
	}

}
