/*
 * One summary row in an order list, as held by OrderDetailData, with eleven String fields. It
 * repeats some OrderDetailMgData fields but uses contactName where the detail classes use
 * contactsName. Every accessor stores or returns its field unchanged, so type codes, prices and
 * flags stay in whatever text form the caller sets.
 */
package com.qualaro.bbx.server.modules;

public class Orders {

    private String orderId;

    private String myPositionDes;

    /**
     * This name is contactName, without the "s" used in OrderInfo and OrderDetailMgData, so code
     * copying between these classes must map it by hand.
     */
    private String contactName;

    /**
     * orderType and orderTypeDes are set separately; neither setter derives or updates the other.
     */
    private String orderType;

    private String orderTypeDes;

    private String orderStatus;

    private String orderStatusDes;

    private String preStartTime;

    private String seviceAddress;

    /**
     * A String, so callers parse it before any arithmetic or comparison; no number format is
     * checked.
     */
    private String orderPrice;

    private String isCommented;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setMyPositionDes(String myPositionDes) {
        this.myPositionDes = myPositionDes;
    }

    public String getMyPositionDes() {
        return myPositionDes;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderTypeDes(String orderTypeDes) {
        this.orderTypeDes = orderTypeDes;
    }

    public String getOrderTypeDes() {
        return orderTypeDes;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatusDes(String orderStatusDes) {
        this.orderStatusDes = orderStatusDes;
    }

    public String getOrderStatusDes() {
        return orderStatusDes;
    }

    /**
     * The field is preStartTime but the accessors name it applyTime, matching the other order
     * classes.
     */
    public void setApplyTime(String preStartTime) {
        this.preStartTime = preStartTime;
    }

    public String getApplyTime() {
        return preStartTime;
    }

    public void setSeviceAddress(String seviceAddress) {
        this.seviceAddress = seviceAddress;
    }

    public String getSeviceAddress() {
        return seviceAddress;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setIsCommented(String isCommented) {
        this.isCommented = isCommented;
    }

    public String getIsCommented() {
        return isCommented;
    }

}
