package com.qualaro.bbx.server.modules;

/**
 * One option for the number of guards in an order, like ServiceLength for the length.
 */
public class ServiceNum {

	private String num;

	private String numDes;

}
