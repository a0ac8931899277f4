/*
 * Holds one review: reviewer avatar, nickname and name, comment text, rank, tag and time, all
 * stored as unparsed strings. The setters setUserNickname and setUsername spell the name part in
 * lower case, while the getters are getUserNickName and getUserName, so a JavaBeans mapper treats
 * each pair as two different properties. Rank and time need parsing before any numeric or date
 * comparison.
 */
package com.qualaro.bbx.server.modules;

public class MyComment {
	private String userIcon;
	private String userNickName;
	private String userName;
	private String comment;
	private String rank;
	private String commentTag;
	private String commentTime;
	
	public void setUserNickname(String userNickName){
		this.userNickName = userNickName;
	}
	
	public String getUserNickName(){
		return this.userNickName;
	}
	public void setUserIcon(String userIcon){
		this.userIcon = userIcon;
	}
	
	public String getUserIcon(){
		return this.userIcon;
	}
	/**
	 * userName is a field separate from userNickName.
	 */
	public void setUsername(String userName){
		this.userName = userName;
	}
	
	public String getUserName(){
		return this.userName;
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
