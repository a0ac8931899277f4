/*
 * Describes one guard as listed inside an order: id, icon, names, a leader flag with its
 * description, order count, average rank, comment tag and text, and phone, all as Strings.
 * OrderInfo and OrderDetailMgData hold lists of it. It is Serializable so that the serializable
 * OrderDetailMgData can carry its list.
 */
package com.qualaro.bbx.server.modules;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape, and changing
 * fields changes it.
 */
public class Securitys implements Serializable {

    private String securityId;

    private String icon;

    private String realName;

    private String nickName;

    /**
     * isLeaderDes and isLeader are set separately; neither setter updates the other.
     */
    private String isLeaderDes;


    private String isLeader;

    private String doOrderNum;

    /**
     * The average rank is stored as text, so callers parse it before comparing or averaging.
     */
    private String avgRank;

    private String commentTagDes;

    private String commentTag;

    private String comment;

    private String phone;//手机号

    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public String getSecurityId() {
        return securityId;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setNickname(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setIsLeaderDes(String isLeaderDes) {
        this.isLeaderDes = isLeaderDes;
    }

    public String getIsLeaderDes() {
        return isLeaderDes;
    }

    public void setIsLeader(String isLeader) {
        this.isLeader = isLeader;
    }

    public String getIsLeader() {
        return isLeader;
    }

    public void setDoOrderNum(String doOrderNum) {
        this.doOrderNum = doOrderNum;
    }

    public String getDoOrderNum() {
        return doOrderNum;
    }

    public void setAvgRank(String avgRank) {
        this.avgRank = avgRank;
    }

    public String getAvgRank() {
        return avgRank;
    }

    public void setCommentTagDes(String commentTagDes) {
        this.commentTagDes = commentTagDes;
    }

    public String getCommentTagDes() {
        return commentTagDes;
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public String getCommentTag() {
        return commentTag;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

}
