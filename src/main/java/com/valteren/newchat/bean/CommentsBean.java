/*
 * Holds one comment: its id, the author's id, name and small picture, the text, when it was made,
 * its like count, whether it is liked, and the name of the user it replies to. There are only
 * getters and setters. The like count and liked flag are stored independently, so a caller
 * toggling a like must update both itself.
 */
package com.valteren.newchat.bean;

public class CommentsBean {

    private String id;
    private String userId;
    private String realName;
    private String pictureMin;
    private String content;
    private long commentTime;
    /**
     * An int with no lower bound, so decrementing below 0 gives a negative count.
     */
    private int likeCount;
    private boolean liked;
    /**
     * Left null unless set; readers must handle that case.
     */
    private String replyToUserName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPictureMin() {
        return pictureMin;
    }

    public void setPictureMin(String pictureMin) {
        this.pictureMin = pictureMin;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public String getReplyToUserName() {
        return replyToUserName;
    }

    public void setReplyToUserName(String replyToUserName) {
        this.replyToUserName = replyToUserName;
    }
}
