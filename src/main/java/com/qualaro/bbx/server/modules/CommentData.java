/*
 * Wraps the list of Comments entries for a guard's rating details; null until setCommentList runs.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

/**
 * 查询保安评分详情
 */
public class CommentData {
	private List<Comments> commentList;
	
	public void setCommentList(List<Comments> commentList){
		this.commentList = commentList;
	}
	
	public List<Comments> getCommentList(){
		return this.commentList;
	}
}
