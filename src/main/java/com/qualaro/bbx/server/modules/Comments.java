/*
 * Describes one review of a guard, carrying the guard's id, avatar, nickname and real name
 * together with the comment text, rank, tag and time. It mirrors Biaos field for field, except
 * that the reviewer's avatar and nickname there are replaced here by the reviewed guard's
 * identity. Every value is a string stored as given, so rank and time need parsing before any
 * numeric or date comparison.
 */
package com.qualaro.bbx.server.modules;

public class Comments {
	/**
	 * 保安ID
	 */
	private String securityId;
	/**
	 * 保安头像
	 */
	private String securityIcon;
	/**
	 * 保安昵称
	 */
	private String securityNickName;
	/**
	 * 保安真名
	 */
	private String securityRealName;
	/**
	 * 评论内容
	 */
	private String comment;
	/**
	 * 评论等级
	 */
	private String rank;
	/**
	 * 评论标签
	 */
	private String commentTag;
	/**
	 * 评论时间
	 */
	private String commentTime;
	
	/**
	 * securityId ties the review to one guard; because it is a String, two ids must be compared
	 * with equals rather than ==.
	 */
	public void setSecurityId(String securityId){
		this.securityId = securityId;
	}
	
	public String getSecurityId(){
		return this.securityId;
	}
	public void setSecurityIcon(String securityIcon){
		this.securityIcon = securityIcon;
	}
	
	public String getSecurityIcon(){
		return this.securityIcon;
	}
	public void setSecurityNickName(String securityNickName){
		this.securityNickName = securityNickName;
	}
	
	public String getSecurityNickName(){
		return this.securityNickName;
	}
	/**
	 * Nickname and real name are separate fields, so a list can show either one; neither is
	 * derived from the other.
	 */
	public void setSecurityRealName(String securityRealName){
		this.securityRealName = securityRealName;
	}
	
	public String getSecurityRealName(){
		return this.securityRealName;
	}
	public void setComment(String comment){
		this.comment = comment;
	}
	
	public String getComment(){
		return this.comment;
	}
	public void setRank(String rank){
		this.rank = rank;
	}
	
	public String getRank(){
		return this.rank;
	}
	public void setCommentTag(String commentTag){
		this.commentTag = commentTag;
	}
	
	public String getCommentTag(){
		return this.commentTag;
	}
	public void setCommentTime(String commentTime){
		this.commentTime = commentTime;
	}
	
	public String getCommentTime(){
		return this.commentTime;
	}
}
