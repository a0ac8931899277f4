/*
 * Describes one rating tag with its prompt text and a count summary. statisticsDes is preformatted
 * text that joins a label and a count, as in the sample above, so a client shows it directly; the
 * count is not held as a number and must be parsed out if needed.
 */
package com.qualaro.bbx.server.modules;

/**
	{"commentTag":"外表形象","commentTagDes":"（小哥形象怎么样？）","statisticsDes":"外表形象(18)"}
 *
 *
 */
public class CommentTag {
	/**
	 * 标签
	 */
	private String commentTag;
	/**
	 * 标注描述
	 */
	private String commentTagDes;
	/**
	 * 描述统计
	 */
	private String statisticsDes;
	
	public void setCommentTag(String commentTag){
		this.commentTag = commentTag;
	}
	
	public String getCommentTag(){
		return this.commentTag;
	}
	public void setCommentTagDes(String commentTagDes){
		this.commentTagDes = commentTagDes;
	}
	
	public String getCommentTagDes(){
		return this.commentTagDes;
	}
	public void setStatisticsDes(String statisticsDes){
		this.statisticsDes = statisticsDes;
	}
	
	public String getStatisticsDes(){
		return this.statisticsDes;
	}
}
