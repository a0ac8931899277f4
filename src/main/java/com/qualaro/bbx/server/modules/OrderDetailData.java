/*
 * Wraps one page of Orders rows with three paging values kept as Strings, so callers must parse
 * them before doing arithmetic. The accessors pass values and the list reference straight through.
 */
package com.qualaro.bbx.server.modules;

import java.util.List;

public class OrderDetailData {

    private String pageSize;

    private String hasNextPage;

    private String size;

    private List<Orders> orderList;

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

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getOrderList.
     */
    public void setOrderList(List<Orders> orderList) {
        this.orderList = orderList;
    }

    public List<Orders> getOrderList() {
        return orderList;
    }

}
