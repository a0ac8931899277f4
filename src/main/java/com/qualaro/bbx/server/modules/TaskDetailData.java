/*
 * Holds the detail of one task as plain fields with paired setters and getters: counts, pay
 * figures, people, times and requirement flags. Nothing is validated, converted or derived; each
 * setter stores what it is given and each getter returns it. Numeric flags are ints whose meaning
 * is left to callers, and times are kept as unformatted Strings.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

/**
 * Most accessors lower-case every letter after get or set, so JavaBeans introspection names those
 * properties realnum, missionid, missionstatusdes and so on. signTime, canSign, signCount and
 * currSecList keep camel case. Renaming an accessor therefore changes the property name that any
 * name-based mapper sees.
 */
public class TaskDetailData {

	/**
	 * Unset int fields stay 0 and unset String or List fields stay null, so a 0 here cannot be
	 * told apart from a value that was never set.
	 */
	private int realNum;//执勤人数
	private int securityNum;//安保人数
	private String clothingReq;//着装要求
	private String missionId;//任务ID
	/**
	 * Kept apart from canSign; setting one never changes the other.
	 */
	private int isSigned;//否签到
	private int canSign;//能否签到
	private String pubUserIcon;//项目负责人头像
	private int subsidy;//补贴
	private int isLeader;//是否有权限
	private String pubUserNickName;//项目负责人昵称
	private List<CurrSec> currSecList;//安保信息
	private int serviceLength;//服务时长
	private String missionStatus;//任务状态
	private int salary;//工资
	/**
	 * Stored separately from missionStatus. Neither setter updates the other field, so callers
	 * must set both to keep them in step.
	 */
	private String missionStatusDes;//任务状态
	private String contactsName;//联系人
	private String gatherAddress;//集结地址
	private int tscReq;//任务特殊要求
	/**
	 * The list reference is stored as given and handed back by the getter, as is currSecList's, so
	 * changes made through either reference show up in this object.
	 */
	private List<String> settleDays;//结算日
	private String contactsPhone;//联系人电话
	/**
	 * Start, end, gather and sign times are plain Strings with no parsing or ordering check, so an
	 * end time earlier than the start time is accepted.
	 */
	private String missionEndTime;//结束时间
	private String heightReq;//身高要求
	private String missionStartTime;//开始时间
	private String signTime;//签到时间
	private String missionRemark;//备注
	private int idcardReq;//身份证要求
	private String gatherTime;//集结时间
	private int signCount;//签到人员

	public void setRealnum(int realNum){
		this.realNum = realNum;
	}
	public int getRealnum(){
		return realNum;
	}

	public void setSecuritynum(int securityNum){
		this.securityNum = securityNum;
	}
	public int getSecuritynum(){
		return securityNum;
	}

	public void setClothingreq(String clothingReq){
		this.clothingReq = clothingReq;
	}
	public String getClothingreq(){
		return clothingReq;
	}

	public void setMissionid(String missionId){
		this.missionId = missionId;
	}
	public String getMissionid(){
		return missionId;
	}

	public void setIssigned(int isSigned){
		this.isSigned = isSigned;
	}
	public int getIssigned(){
		return isSigned;
	}

	public void setPubusericon(String pubUserIcon){
		this.pubUserIcon = pubUserIcon;
	}
	public String getPubusericon(){
		return pubUserIcon;
	}

	public void setSubsidy(int subsidy){
		this.subsidy = subsidy;
	}
	public int getSubsidy(){
		return subsidy;
	}

	public void setIsleader(int isLeader){
		this.isLeader = isLeader;
	}
	public int getIsleader(){
		return isLeader;
	}

	public void setPubusernickname(String pubUserNickName){
		this.pubUserNickName = pubUserNickName;
	}
	public String getPubusernickname(){
		return pubUserNickName;
	}

	public void setServicelength(int serviceLength){
		this.serviceLength = serviceLength;
	}
	public int getServicelength(){
		return serviceLength;
	}

	public void setMissionstatus(String missionStatus){
		this.missionStatus = missionStatus;
	}
	public String getMissionstatus(){
		return missionStatus;
	}

	public void setSalary(int salary){
		this.salary = salary;
	}
	public int getSalary(){
		return salary;
	}

	public void setMissionstatusdes(String missionStatusDes){
		this.missionStatusDes = missionStatusDes;
	}
	public String getMissionstatusdes(){
		return missionStatusDes;
	}

	public void setContactsname(String contactsName){
		this.contactsName = contactsName;
	}
	public String getContactsname(){
		return contactsName;
	}

	public void setGatheraddress(String gatherAddress){
		this.gatherAddress = gatherAddress;
	}
	public String getGatheraddress(){
		return gatherAddress;
	}

	public void setTscreq(int tscReq){
		this.tscReq = tscReq;
	}
	public int getTscreq(){
		return tscReq;
	}

	public void setSettledays(List<String> settleDays){
		this.settleDays = settleDays;
	}
	public List<String> getSettledays(){
		return settleDays;
	}

	public void setContactsphone(String contactsPhone){
		this.contactsPhone = contactsPhone;
	}
	public String getContactsphone(){
		return contactsPhone;
	}

	public void setMissionendtime(String missionEndTime){
		this.missionEndTime = missionEndTime;
	}
	public String getMissionendtime(){
		return missionEndTime;
	}

	public void setHeightreq(String heightReq){
		this.heightReq = heightReq;
	}
	public String getHeightreq(){
		return heightReq;
	}

	public void setMissionstarttime(String missionStartTime){
		this.missionStartTime = missionStartTime;
	}
	public String getMissionstarttime(){
		return missionStartTime;
	}

	public void setSignTime(String signTime) {
		this.signTime = signTime;
	}

	public String getSignTime() {
		return signTime;
	}

	public void setCanSign(int canSign) {
		this.canSign = canSign;
	}

	public int getCanSign() {
		return canSign;
	}

	public void setMissionremark(String missionRemark){
		this.missionRemark = missionRemark;
	}
	public String getMissionremark(){
		return missionRemark;
	}

	public void setIdcardreq(int idcardReq){
		this.idcardReq = idcardReq;
	}
	public int getIdcardreq(){
		return idcardReq;
	}

	public void setGathertime(String gatherTime){
		this.gatherTime = gatherTime;
	}
	public String getGathertime(){
		return gatherTime;
	}

	public void setSignCount(int signCount) {
		this.signCount = signCount;
	}

	public int getSignCount() {
		return signCount;
	}

	public void setCurrSecList(List<CurrSec> currSecList) {
		this.currSecList = currSecList;
	}

	public List<CurrSec> getCurrSecList() {
		return currSecList;
	}
}
