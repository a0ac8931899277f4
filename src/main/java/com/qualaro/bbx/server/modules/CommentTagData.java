/*
 * Wraps the list of CommentTag entries. In the sample above, statisticsDes uses a shorter label
 * than commentTag and mixes ASCII and full-width parentheses around the count, so any code pulling
 * the number out of it must accept both bracket forms.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

/**
	{"commentTagList":
	[{"commentTag":"外表形象","commentTagDes":"（保安形象怎么样？）","statisticsDes":"形象(6)"},
	{"commentTag":"安全意识","commentTagDes":"（保安安全意识怎么样？）",
	"statisticsDes":"安全（2）"},{"commentTag":"服务态度","commentTagDes":"（保安服务态度怎么样？）",
	"statisticsDes":"服务（5）"},{"commentTag":"专业职业","commentTagDes":"（保安专业度怎么样？）",
	"statisticsDes":"专业（1）"},{"commentTag":"准时到岗","commentTagDes":"（保安是否准时上岗？）",
	"statisticsDes":"准时（1）"},{"commentTag":"考勤不迟到","commentTagDes":"（保安是否经常玩失踪？）",
	"statisticsDes":"考勤（1）"}]}
 *
 *
 */
public class CommentTagData {
	private List<CommentTag> commentTagList;
	
	public void setCommentTagList(List<CommentTag> commentTagList){
		this.commentTagList = commentTagList;
	}
	
	public List<CommentTag> getCommentTagList(){
		return this.commentTagList;
	}
}
