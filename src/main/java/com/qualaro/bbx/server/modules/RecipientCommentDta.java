/*
 * One comment on a single guard: guard id, rank, comment text, and a tag code with its
 * description, all Strings. It carries the same comment, commentTag and commentTagDes fields that
 * Securitys has.
 */
package com.qualaro.bbx.server.modules;

public class RecipientCommentDta {

    private String securityId;
    /**
     * The rank is text, so callers parse it before any numeric comparison.
     */
    private String rank;
    private String comment;
    private String commentTag;
    private String commentTagDes;


    public void setSecurityId(String securityId) {
        this.securityId = securityId;
    }

    public String getSecurityId() {
        return securityId;
    }



    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getRank() {
        return rank;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }

    public void setCommentTag(String commentTag) {
        this.commentTag = commentTag;
    }

    public String getCommentTag() {
        return commentTag;
    }

    public void setCommentTagDes(String commentTagDes) {
        this.commentTagDes = commentTagDes;
    }

    public String getCommentTagDes() {
        return commentTagDes;
    }

}
