/*
 * Holds one page of notices with paging info. hasNextPage, size and pageSize are Strings, so any
 * paging decision needs parsing or string comparison. The list setter is named setList while the
 * getter is getNoticeList, so a JavaBeans mapper sees a write-only list and a read-only
 * noticeList.
 */
package com.qualaro.bbx.server.modules;

import java.util.ArrayList;

public class MessageReDataBean {
	private String hasNextPage;
	private String size;
	private ArrayList<Notices> noticeList;
	private String pageSize;
	
	public void setPageSize(String pageSize){
		this.pageSize = pageSize;
	}
	
	public String getPageSize(){
		return this.pageSize;
	}
	public void setHasNextPage(String hasNextPage){
		this.hasNextPage = hasNextPage;
	}
	
	public String getHasNextPage(){
		return this.hasNextPage;
	}
	public void setSize(String size){
		this.size = size;
	}
	
	public String getSize(){
		return this.size;
	}
	public void setList(ArrayList<Notices> noticeList){
		this.noticeList = noticeList;
	}
	
	public ArrayList<Notices> getNoticeList(){
		return this.noticeList;
	}
}
