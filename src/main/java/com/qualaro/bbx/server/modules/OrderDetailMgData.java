/*
 * Holds the full detail of one order: id, status code and description, service length, time, guard
 * count, contact, address, price and comment flag, all as Strings, plus a list of Securitys. Every
 * accessor stores or returns its field unchanged. The class is Serializable, so every field it
 * holds must be serializable as well.
 */
package com.qualaro.bbx.server.modules;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and adding,
 * removing or retyping fields changes it and breaks reading previously serialized instances.
 */
public class OrderDetailMgData implements Serializable {
    //订单id
    private String orderId;

    //订单状态
    private String orderStatus;

    //订单状态描述
    private String orderStatusDes;

    //服务时长
    private String serviceLength;

    //申请时间
    private String preStartTime;

    //保安人数
    private String securityNum;

    //联系人
    private String contactsName;

    //性别
    private String contactsSex;

    //电话号
    private String contactsPhone;

    //地址
    private String seviceAddress;

    //订单总价
    private String orderPrice;

    //是否被评价
    private String isCommented;

    /**
     * Java serialization writes this list with the object, which works because Securitys
     * implements Serializable; the List implementation passed in must also be serializable.
     */
    private List<Securitys> securityList;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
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

    public void setServiceLength(String serviceLength) {
        this.serviceLength = serviceLength;
    }

    public String getServiceLength() {
        return serviceLength;
    }

    /**
     * The field is preStartTime but its accessors are setApplyTime and getApplyTime, so
     * accessor-based bean mapping exposes it as applyTime, while field-based mapping sees
     * preStartTime.
     */
    public void setApplyTime(String preStartTime) {
        this.preStartTime = preStartTime;
    }

    public String getApplyTime() {
        return preStartTime;
    }

    public void setSecurityNum(String securityNum) {
        this.securityNum = securityNum;
    }

    public String getSecurityNum() {
        return securityNum;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsSex(String contactsSex) {
        this.contactsSex = contactsSex;
    }

    public String getContactsSex() {
        return contactsSex;
    }

    public void setContactsPhone(String contactsPhone) {
        this.contactsPhone = contactsPhone;
    }

    public String getContactsPhone() {
        return contactsPhone;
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

    /**
     * The lowercase "l" in setSecuritylist and getSecuritylist makes the accessor-based property
     * name securitylist, not securityList. The list reference is kept as given.
     */
    public void setSecuritylist(List<Securitys> securityList) {
        this.securityList = securityList;
    }

    public List<Securitys> getSecuritylist() {
        return securityList;
    }

}
