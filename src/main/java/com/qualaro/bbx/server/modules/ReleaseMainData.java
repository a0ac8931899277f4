/*
 * One page of missions with three paging values kept as Strings and two separate AllMission lists.
 * Both lists share those same paging values, and the accessors store and return the references
 * unchanged.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

public class ReleaseMainData {

    private String pageSize;

    private String hasNextPage;

    private String size;

    private List<AllMission> allMissionList;

    /**
     * It uses the same element type as allMissionList, but nothing here links the two lists or
     * removes duplicates between them.
     */
    private List<AllMission> myMissionList;

    public void setAllMissionList(List<AllMission> allMissionList) {
        this.allMissionList = allMissionList;
    }

    public List<AllMission> getAllMissionList() {
        return allMissionList;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getSize() {
        return size;
    }

    public void setHasNextPage(String hasNextPage) {
        this.hasNextPage = hasNextPage;
    }

    public String getHasNextPage() {
        return hasNextPage;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setMyMissionList(List<AllMission> myMissionList) {
        this.myMissionList = myMissionList;
    }

    public List<AllMission> getMyMissionList() {
        return myMissionList;
    }

}
