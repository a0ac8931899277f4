/*
 * Holds one review by an employer: avatar, nickname, comment text, rank, tag and time, each stored
 * as unparsed text. Because rank and time are strings, any ordering needs parsing by the caller;
 * compared as text, "10" sorts before "9". It matches Comments except that the reviewer's avatar
 * and nickname stand where Comments keeps the guard's identity.
 */
package com.qualaro.bbx.server.modules;

public class Biaos {
	/**
	 * 雇主头像图像
	 */
	private String userIcon;
	/**
	 * 名称
	 */
	private String userNickName;
	/**
	 * 评论内容
	 */
	private String comment;
	/**
	 * 评价等级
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
	
	public void setUserIcon(String userIcon){
		this.userIcon = userIcon;
	}
	
	public String getUserIcon(){
		return this.userIcon;
	}
	public void setUserNickName(String userNickName){
		this.userNickName = userNickName;
	}
	
	public String getUserNickName(){
		return this.userNickName;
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
