/*
 * Holds one record of twenty-one string fields and moves it between Android components as a
 * Parcelable, with a copy constructor for duplicating an existing record. writeToParcel and the
 * private Parcel constructor share one fixed field order, and CREATOR is the only way outside code
 * can reach that constructor. equals and hashCode are not overridden, so two beans count as equal
 * only when they are the same object, even if every field matches. A bean rebuilt from a Parcel is
 * therefore never equal to the one that was written.
 */
package com.mivaro.smarthome.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页推荐bean
 * 
 */
public class CookbookRecommendBean implements Parcelable {

    /**
     * All twenty-one fields are public Strings with no validation, so any of them may be null. The
     * getters and setters below simply read and write them.
     */
    public String uid;
    public String fcover;
    public String viewnum;
    public String mscover;
    public String subject;
    public String collnum;
    public String dateline;
    /**
     * avatar_small, likenum, tvpic and mcover have no counterpart in CookbookNewUserBean. The
     * parcel layouts of the two classes therefore differ, and a Parcel written by one cannot be
     * read by the other's CREATOR.
     */
    public String avatar_small;
    public String mainingredient;
    public String message;
    public String id;
    public String likenum;
    public String cover;
    public String title;
    public String username;
    public String replynum;
    public String path;
    public String tvpic;
    public String mcover;
    public String mpic;
    public String picname;

    /**
     * 获取avatar_small
     * 
     * @return avatar_small
     */
    public String getAvatar_small() {
        // Getters return the stored reference unchanged, null included.
        return avatar_small;
    }

    /**
     * 获取collnum
     * 
     * @return collnum
     */
    public String getCollnum() {
        return collnum;
    }

    /**
     * 获取cover
     * 
     * @return cover
     */
    public String getCover() {
        return cover;
    }

    /**
     * 获取dateline
     * 
     * @return dateline
     */
    public String getDateline() {
        return dateline;
    }

    /**
     * 获取fcover
     * 
     * @return fcover
     */
    public String getFcover() {
        return fcover;
    }

    /**
     * 获取id
     * 
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * 获取likenum
     * 
     * @return likenum
     */
    public String getLikenum() {
        return likenum;
    }

    /**
     * 获取mainingredient
     * 
     * @return mainingredient
     */
    public String getMainingredient() {
        return mainingredient;
    }

    /**
     * 获取mcover
     * 
     * @return mcover
     */
    public String getMcover() {
        return mcover;
    }

    /**
     * 获取message
     * 
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 获取mpic
     * 
     * @return mpic
     */
    public String getMpic() {
        return mpic;
    }

    /**
     * 获取mscover
     * 
     * @return mscover
     */
    public String getMscover() {
        return mscover;
    }

    /**
     * 获取path
     * 
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * 获取picname
     * 
     * @return picname
     */
    public String getPicname() {
        return picname;
    }

    /**
     * 获取replynum
     * 
     * @return replynum
     */
    public String getReplynum() {
        return replynum;
    }

    /**
     * 获取subject
     * 
     * @return subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * 获取title
     * 
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 获取tvpic
     * 
     * @return tvpic
     */
    public String getTvpic() {
        return tvpic;
    }

    /**
     * 获取uid
     * 
     * @return uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取username
     * 
     * @return username
     */
    public String getUsername() {
        return username;
    }

    /**
     * 获取viewnum
     * 
     * @return viewnum
     */
    public String getViewnum() {
        return viewnum;
    }

    /**
     * 设置avatar_small
     * 
     * @param avatarSmall
     *            avatarSmall
     */
    public void setAvatar_small(String avatarSmall) {
        // The parameter is called avatarSmall, but it lands in avatar_small. That field name is
        // the one writeToParcel, the Parcel constructor, the copy constructor and toString all
        // use.
        this.avatar_small = avatarSmall;
    }

    /**
     * 设置collnum
     * 
     * @param collnum
     *            collnum
     */
    public void setCollnum(String collnum) {
        // Setters assign without checks. Writing the public field directly is equivalent.
        this.collnum = collnum;
    }

    /**
     * 设置cover
     * 
     * @param cover
     *            cover
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * 设置dateline
     * 
     * @param dateline
     *            dateline
     */
    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    /**
     * fcover
     * 
     * @param fcover
     *            fcover
     */
    public void setFcover(String fcover) {
        this.fcover = fcover;
    }

    /**
     * 设置id
     * 
     * @param id
     *            id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 设置likenum
     * 
     * @param likenum
     *            likenum
     */
    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    /**
     * 设置mainingredient
     * 
     * @param mainingredient
     *            mainingredient
     */
    public void setMainingredient(String mainingredient) {
        this.mainingredient = mainingredient;
    }

    /**
     * 设置mcover
     * 
     * @param mcover
     *            mcover
     */
    public void setMcover(String mcover) {
        this.mcover = mcover;
    }

    /**
     * 设置message
     * 
     * @param message
     *            message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 设置mpic
     * 
     * @param mpic
     *            mpic
     */
    public void setMpic(String mpic) {
        this.mpic = mpic;
    }

    /**
     * 设置mscover
     * 
     * @param mscover
     *            mscover
     */
    public void setMscover(String mscover) {
        this.mscover = mscover;
    }

    /**
     * 设置path
     * 
     * @param path
     *            path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 设置picname
     * 
     * @param picname
     *            picname
     */
    public void setPicname(String picname) {
        this.picname = picname;
    }

    /**
     * 设置replynum
     * 
     * @param replynum
     *            replynum
     */
    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    /**
     * 设置subject
     * 
     * @param subject
     *            subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 设置title
     * 
     * @param title
     *            title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 设置tvpic
     * 
     * @param tvpic
     *            tvpic
     */
    public void setTvpic(String tvpic) {
        this.tvpic = tvpic;
    }

    /**
     * 设置uid
     * 
     * @param uid
     *            uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 设置username
     * 
     * @param username
     *            username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 设置viewnum
     * 
     * @param viewnum
     *            viewnum
     */
    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order without quotes. A null field and the string null
        // therefore print the same, and an empty field shows nothing after its equals sign.
        return "CookbookRecommendBean [uid=" + uid + ", fcover=" + fcover
                + ", viewnum=" + viewnum + ", mscover=" + mscover
                + ", subject=" + subject + ", collnum=" + collnum
                + ", dateline=" + dateline + ", avatar_small="
                + avatar_small + ", mainingredient=" + mainingredient
                + ", message=" + message + ", id=" + id + ", likenum="
                + likenum + ", cover=" + cover + ", title=" + title
                + ", username=" + username + ", replynum=" + replynum
                + ", path=" + path + ", tvpic=" + tvpic + ", mcover="
                + mcover + ", mpic=" + mpic + ", picname=" + picname + "]";
    }

    // Parcelable start -----------------------------------------------
    public static final Parcelable.Creator<CookbookRecommendBean> CREATOR = new Parcelable.Creator<CookbookRecommendBean>() {

        @Override
        public CookbookRecommendBean createFromParcel(Parcel source) {
            // Rebuilds a bean through the private Parcel constructor, which only this class can
            // call. It relies on the Parcel being positioned at the start of a record written by
            // writeToParcel.
            return new CookbookRecommendBean(source);
        }

        @Override
        public CookbookRecommendBean[] newArray(int size) {
            // Returns an array of the requested length with all slots null.
            return new CookbookRecommendBean[size];
        }

    };

    /**
     * If a Parcelable implementation includes any special objects, then this
     * method should be implemented to return a non-zero value. Otherwise, it
     * can be stubbed out.
     */
    @Override
    public int describeContents() {
        // Zero, because only strings are written and no file descriptors are involved.
        return 0;
    }

    /**
     * Write your object out to a Parcel so that it can subsequently be
     * restored.
     * 
     * @param dest
     *            dest
     * @param flags
     *            flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes twenty-one strings in declaration order; flags is not used. The private Parcel
        // constructor reads them back in the same sequence. Inserting a field here, say between
        // dateline and avatar_small, without the same insertion there would shift avatar_small and
        // every later value one slot along. Null fields are written as null and read back as null.
        dest.writeString(uid);
        dest.writeString(fcover);
        dest.writeString(viewnum);
        dest.writeString(mscover);
        dest.writeString(subject);
        dest.writeString(collnum);
        dest.writeString(dateline);
        dest.writeString(avatar_small);
        dest.writeString(mainingredient);
        dest.writeString(message);
        dest.writeString(id);
        dest.writeString(likenum);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(username);
        dest.writeString(replynum);
        dest.writeString(path);
        dest.writeString(tvpic);
        dest.writeString(mcover);
        dest.writeString(mpic);
        dest.writeString(picname);
    }

    /**
     * Leaves every field null, for callers that fill the bean through setters or the public
     * fields.
     */
    public CookbookRecommendBean() {
    }

    /**
     * Copies all twenty-one fields from bean through its getters. The String references are
     * shared, but Strings are immutable, so later setter calls on either bean leave the other
     * unchanged. A null bean throws NullPointerException at the first getter call.
     */
    public CookbookRecommendBean(CookbookRecommendBean bean) {
        uid = bean.getUid();
        fcover = bean.getFcover();
        viewnum = bean.getViewnum();
        mscover = bean.getMscover();
        subject = bean.getSubject();
        collnum = bean.getCollnum();
        dateline = bean.getDateline();
        avatar_small = bean.getAvatar_small();
        mainingredient = bean.getMainingredient();
        message = bean.getMessage();
        id = bean.getId();
        likenum = bean.getLikenum();
        cover = bean.getCover();
        title = bean.getTitle();
        username = bean.getUsername();
        replynum = bean.getReplynum();
        path = bean.getPath();
        tvpic = bean.getTvpic();
        mcover = bean.getMcover();
        mpic = bean.getMpic();
        picname = bean.getPicname();
    }

    /**
     * Private, so only CREATOR builds beans from a Parcel. The read order must mirror
     * writeToParcel field for field, or values land in the wrong fields.
     */
    private CookbookRecommendBean(Parcel in) {
        uid = in.readString();
        fcover = in.readString();
        viewnum = in.readString();
        mscover = in.readString();
        subject = in.readString();
        collnum = in.readString();
        dateline = in.readString();
        avatar_small = in.readString();
        mainingredient = in.readString();
        message = in.readString();
        id = in.readString();
        likenum = in.readString();
        cover = in.readString();
        title = in.readString();
        username = in.readString();
        replynum = in.readString();
        path = in.readString();
        tvpic = in.readString();
        mcover = in.readString();
        mpic = in.readString();
        picname = in.readString();
    }
    // Parcelable end -------------------------------------------------
}
