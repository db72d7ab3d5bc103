/*
 * Holds one feed item as a LitePal row: author, text, counts, flags, media fields, and the feed
 * and account it was cached under. Setters for images, likeDTOList and aideo take raw text, while
 * their getters hand back beans decoded by JsonUtils, so changing a returned list or object never
 * alters the stored String. Fields marked @Column(ignore = true) live only in memory; a row read
 * back from the database starts them at false, 0 or null.
 */
package com.valteren.newchat.bean;

import com.valteren.newchat.utils.JsonUtils;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * One moment or discovery item, parsed from the feeds and cached through LitePal per account and
 * feed type. images, likeDTOList and aideo are stored as JSON text columns; their getters parse
 * that text on each call.
 */
public class HomePageBean extends DataSupport {

    /**
     * info_id with the feed type appended. HomePageHelper upserts on it, so an item is kept once
     * per feed type.
     */
    @Column(unique = true)
    private String sqlId;
    /**
     * Server id of the item; several rows can share it, one per feed type, so a lookup by info_id
     * alone may return more than one row.
     */
    private String info_id;
    private String userId;
    private String name;
    private String pictureMin;
    private String department;
    private String title;
    private String content;
    /**
     * JSON array of PictureBean.
     */
    private String images;
    /**
     * JSON array of LikeBean: the users who liked the item.
     */
    private String likeDTOList;
    /**
     * Stored on its own, so nothing here keeps it equal to the size of the likeDTOList array; a
     * change to one must be made to the other by the caller.
     */
    private int likeCount;
    /**
     * Only a count; this bean holds no list of comments.
     */
    private int commentCount;
    private boolean liked;
    /**
     * Column isCollection, which the collect handlers update by name.
     */
    private boolean isCollection;
    private long createTime;
    /**
     * "Moment" or "Discovery" in search results.
     */
    private String momentType;
    /**
     * 1 pictures, 2 video at sourceUrl, 3 voice in aideo.
     */
    private int uploadType;
    private String sourceUrl;
    private int sourceType;
    /**
     * JSON object of Aideo.
     */
    private String aideo;
    private String author;
    private String derivation;
    private String newsID;

    /**
     * Feed the row was cached for.
     */
    private String type;
    /**
     * Account that cached the row.
     */
    private String mUserId;

    /**
     * Voice playback state of the list row, never stored.
     */
    @Column(ignore = true)
    private boolean play;
    /**
     * Playback position of the voice row, in the same unit as maxProgress.
     */
    @Column(ignore = true)
    private int currentProgress;
    /**
     * Upper bound for currentProgress, so a bar at 30 of 60 is half full.
     */
    @Column(ignore = true)
    private int maxProgress;
    /**
     * Display text for the playback time; null until set in memory.
     */
    @Column(ignore = true)
    private String time;

    public String getSqlId() {
        return sqlId;
    }

    public void setSqlId(String sqlId) {
        this.sqlId = sqlId;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPictureMin() {
        return pictureMin;
    }

    public void setPictureMin(String pictureMin) {
        this.pictureMin = pictureMin;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Decodes the stored images text on each call through JsonUtils.getArrayBean; what comes back
     * for null or malformed text is up to that method, so callers should not assume a non-null
     * list.
     */
    public List<PictureBean> getImages() {
        return JsonUtils.getArrayBean(images, PictureBean.class);
    }

    /**
     * Takes JSON text as is; nothing is checked until getImages decodes it, so bad text only
     * surfaces on read.
     */
    public void setImages(String images) {
        this.images = images;
    }

    /**
     * Same decode path as getImages, with LikeBean as the element type; likeCount is not derived
     * from this list.
     */
    public List<LikeBean> getLikeDTOList() {
        return JsonUtils.getArrayBean(likeDTOList, LikeBean.class);
    }

    /**
     * Stores the text undecoded, as setImages does.
     */
    public void setLikeDTOList(String likeDTOList) {
        this.likeDTOList = likeDTOList;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public boolean isCollection() {
        return isCollection;
    }

    /**
     * Backs the isCollection column; the bare assignment works because the parameter name
     * collection differs from the field.
     */
    public void setCollection(boolean collection) {
        isCollection = collection;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getMomentType() {
        return momentType;
    }

    public void setMomentType(String momentType) {
        this.momentType = momentType;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Decodes a single JSON object through JsonUtils.getBaseBean, not an array, so the stored text
     * must be one object for an Aideo to come back.
     */
    public Aideo getAideo() {
        return JsonUtils.getBaseBean(aideo, Aideo.class);
    }

    /**
     * Stores the object text undecoded; a bad value shows only when getAideo runs.
     */
    public void setAideo(String aideo) {
        this.aideo = aideo;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDerivation() {
        return derivation;
    }

    public void setDerivation(String derivation) {
        this.derivation = derivation;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getmUserId() {
        return mUserId;
    }

    public void setmUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public boolean isPlay() {
        return play;
    }

    public void setPlay(boolean play) {
        this.play = play;
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Voice attachment of an item with uploadType 3.
     */
    public static class Aideo {

        private String url;
        private String fileName;
        /**
         * File size in bytes.
         */
        private long length;
        /**
         * Duration in seconds.
         */
        private int timeLength;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        /**
         * A long, so sizes above Integer.MAX_VALUE bytes still fit.
         */
        public long getLength() {
            return length;
        }

        public void setLength(long length) {
            this.length = length;
        }

        /**
         * For a clip of 95 seconds this returns 95, which a row could show as 1:35.
         */
        public int getTimeLength() {
            return timeLength;
        }

        public void setTimeLength(int timeLength) {
            this.timeLength = timeLength;
        }
    }
}
