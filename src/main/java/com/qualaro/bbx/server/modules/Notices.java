/*
 * Carries one notice as six Strings: id, text, a news flag, pusher, push time and a news id. The
 * accessors store and return values unchanged, so the time and the flag keep whatever text format
 * the caller supplies.
 */
package com.qualaro.bbx.server.modules;

public class Notices {

    private String noticeId; // 消息id
    private String noticeInfo;
    /**
     * This flag is a String rather than a boolean, so its encoding is whatever the caller writes.
     */
    private String isNews;//是否是资讯
    private String pusher;//推送人
    private String pushTime;
    /**
     * Nothing ties newsId to isNews; the two are set independently.
     */
    private String newsId;

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeInfo(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }

    public void setIsNews(String isNews) {
        this.isNews = isNews;
    }

    public String getIsNews() {
        return isNews;
    }

    public void setPusher(String pusher) {
        this.pusher = pusher;
    }

    public String getPusher() {
        return pusher;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getNewsId() {
        return newsId;
    }

}
