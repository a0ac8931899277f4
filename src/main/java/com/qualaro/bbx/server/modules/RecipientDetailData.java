/*
 * Profile of one person: icon, names, order count, average rank, sex, age, hometown, a tag, a
 * comment count and a list of Biaos, all values as Strings. Accessors store and return values
 * unchanged; nothing checks commentNum against the list size.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

public class RecipientDetailData {
	private String icon;
	private String realName;
	/**
	 * Its accessors are setNickname and getNickname, so accessor-based bean mapping exposes this
	 * field as nickname rather than nickName.
	 */
	private String nickName;
	private String doOrderNum;
	private String avgRank;
	private String sex;
	private String age;
	private String hometown;


	private String tag;

	/**
	 * This count is set independently of commentList, so it may differ from the list's size, for
	 * example when the list holds only one page.
	 */
	private String commentNum;

	private List<Biaos> commentList;


	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon() {
		return icon;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getRealName() {
		return realName;
	}

	public void setNickname(String nickName) {
		this.nickName = nickName;
	}

	public String getNickname() {
		return nickName;
	}

	public void setDoOrderNum(String doOrderNum) {
		this.doOrderNum = doOrderNum;
	}

	public String getDoOrderNum() {
		return doOrderNum;
	}

	public void setAvgRank(String avgRank) {
		this.avgRank = avgRank;
	}

	public String getAvgRank() {
		return avgRank;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSex() {
		return sex;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAge() {
		return age;
	}

	public void setHometown(String hometown) {
		this.hometown = hometown;
	}

	public String getHometown() {
		return hometown;
	}
	
	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public String getTag() {
		return tag;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentList(List<Biaos> commentList) {
		this.commentList = commentList;
	}

	public List<Biaos> getCommentList() {
		return commentList;
	}

}
