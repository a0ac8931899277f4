/*
 * One page of comments: three paging values kept as Strings, a list of CommentTag entries and a
 * list of MyComment entries. The accessors store and return the values and list references
 * unchanged.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

public class QueryCommentsData {

    private String pageSize;

    private String hasNextPage;

    private String size;

    /**
     * Kept separate from commentList; nothing here computes one list from the other or checks them
     * against each other.
     */
    private List<CommentTag> statisticsList;

    private List<MyComment> commentList;

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setHasNextPage(String hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getHasNextPage() {
        return hasNextPage;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setStatisticsList(List<CommentTag> statisticsList) {
        this.statisticsList = statisticsList;
    }

    public List<CommentTag> getStatisticsList() {
        return statisticsList;
    }

    public void setCommentList(List<MyComment> commentList) {
        this.commentList = commentList;
    }

    public List<MyComment> getCommentList() {
        return commentList;
    }

}
