/*
 * One page of Profits records with its paging values.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

public class RecordData {
	
	/**
	 * Unlike the other page wrappers, which keep paging values as Strings, these are ints that
	 * default to 0 when unset.
	 */
	private int pageSize;
	private int hasNextPage;
	private int size;
	
	private List<Profits> profitList;

	public void setSize(int size){
		this.size = size;
	}
	public int getSize(){
		return this.size;
	}

	public void setHasNextPage(int hasNextPage){
		this.hasNextPage = hasNextPage;
	}
	public int getHasNextPage(){
		return this.hasNextPage;
	}

	public void setPageSize(int pageSize){
		this.pageSize = pageSize;
	}
	public int getPageSize(){
		return this.pageSize;
	}

	public void setProfitList(List<Profits> profitList) {
		this.profitList = profitList;
	}

	public List<Profits> getProfitList() {
		return this.profitList;
	}
	
}
