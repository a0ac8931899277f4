/*
 * Carries one order summary for a guard: id, start, end, gathering and apply times, pay, gathering
 * place, settlement type, insurance flag and a status description. Times, pay and the insurance
 * flag are stored as unparsed text. The applicant count, required headcount and top flag are ints,
 * so each reads 0 when never set. The setters take values as given and check no ranges or links
 * between fields.
 */
package com.qualaro.bbx.server.modules;

/**
 * 保安订单的时候使用
 */
public class AllMission {
	/**
	 * 订单编号
	 */
	private String missionId;
	/**
	 * 结束时间
	 */
	private String missionEndTime;
	/**
	 * 已报名人数
	 */
	private int realNum;
	/**
	 * 需求人数
	 */
	private int securityNum;
	/**
	 * 是否置顶
	 */
	private int isTop;
	/**
	 * 开始时间
	 */
	private String missionStartTime;
	/**
	 * 召集时间
	 */
	private String gatherTime;
	/**
	 * 工资
	 */
	private String salary;
	/**
	 * 召集地址
	 */
	private String gatherAddress;
	/**
	 * 结算方式
	 */
	private String settleType;
	/**
	 * 是否保险
	 */
	private String isSafe;
	/**
	 * 报名时间
	 */
	private String applyTime;
	/**
	 * 订单状态
	 */
	private String missionStatusDes;
	
	/**
	 * realNum and securityNum are independent counts; with realNum 3 and securityNum 5 two places
	 * remain, but that subtraction, and any check that realNum stays within securityNum, is left
	 * to the caller.
	 */
	public void setRealNum(int realNum){
		this.realNum = realNum;
	}
	
	public int getRealNum(){
		return this.realNum;
	}
	public void setMissionEndTime(String missionEndTime){
		this.missionEndTime = missionEndTime;
	}
	
	public String getMissionEndTime(){
		return this.missionEndTime;
	}
	public void setSecurityNum(int securityNum){
		this.securityNum = securityNum;
	}
	
	public int getSecurityNum(){
		return this.securityNum;
	}
	public void setMissionId(String missionId){
		this.missionId = missionId;
	}
	
	public String getMissionId(){
		return this.missionId;
	}
	/**
	 * isTop is an int flag while isSafe is a String, so the two flags are read and compared with
	 * different types.
	 */
	public void setIsTop(int isTop){
		this.isTop = isTop;
	}
	
	public int getIsTop(){
		return this.isTop;
	}
	public void setMissionStartTime(String missionStartTime){
		this.missionStartTime = missionStartTime;
	}
	
	public String getMissionStartTime(){
		return this.missionStartTime;
	}
	public void setGatherTime(String gatherTime){
		this.gatherTime = gatherTime;
	}
	
	public String getGatherTime(){
		return this.gatherTime;
	}
	public void setSalary(String salary){
		this.salary = salary;
	}
	
	public String getSalary(){
		return this.salary;
	}
	public void setGatherAddress(String gatherAddress){
		this.gatherAddress = gatherAddress;
	}
	
	public String getGatherAddress(){
		return this.gatherAddress;
	}
	public void setSettleType(String settleType){
		this.settleType = settleType;
	}
	
	public String getSettleType(){
		return this.settleType;
	}
	public void setIsSafe(String isSafe){
		this.isSafe = isSafe;
	}
	
	public String getIsSafe(){
		return this.isSafe;
	}
	public void setApplyTime(String applyTime){
		this.applyTime = applyTime;
	}
	
	public String getApplyTime(){
		return this.applyTime;
	}
	/**
	 * The status is held as description text rather than a numeric code.
	 */
	public void setMissionStatusDes(String missionStatusDes){
		this.missionStatusDes = missionStatusDes;
	}
	
	public String getMissionStatusDes(){
		return this.missionStatusDes;
	}
}
