/*
 * Holds one record of seventeen string fields and carries it between Android components as a
 * Parcelable. The fields are public and also have plain getters and setters, so callers can fill
 * the bean either way, for example with the no-argument constructor followed by setters.
 * writeToParcel and the Parcel constructor share one fixed field order, and CREATOR calls that
 * constructor to rebuild a bean on the receiving side. equals and hashCode both cover every field
 * with null-safe comparisons, so two beans holding the same values, nulls included, compare equal
 * and hash alike.
 */
package com.mivaro.smarthome.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页新手上路bean
 * 
 * 
 */
public class CookbookNewUserBean implements Parcelable {

    /**
     * All seventeen fields are Strings that are never validated or parsed here, so any of them may
     * be null or empty. The class adds nothing beyond storage, parceling, comparison and a debug
     * string.
     */
    public String uid;
    public String fcover;
    public String viewnum;
    public String mscover;
    public String subject;
    public String collnum;
    public String dateline;
    public String mainingredient;
    public String message;
    public String id;
    public String cover;
    public String title;
    public String username;
    public String replynum;
    public String path;
    public String mpic;
    public String picname;

    /**
     * Leaves every field null. Callers fill the bean through the public fields or the setters
     * before it is parceled or compared.
     */
    public CookbookNewUserBean() {
    }

    /**
     * 
     * @return collnum
     */
    public String getCollnum() {
        // Getters hand back the stored reference as is, with no copying or default value, so a
        // field that was never set comes back as null.
        return collnum;
    }

    /**
     * 
     * @return cover
     */
    public String getCover() {
        return cover;
    }

    /**
     * 
     * @return dateline
     */
    public String getDateline() {
        return dateline;
    }

    public String getFcover() {
        return fcover;
    }

    /**
     * 
     * @return id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @return mainingredient
     */
    public String getMainingredient() {
        return mainingredient;
    }

    /**
     * 
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * 
     * @return mpic
     */
    public String getMpic() {
        return mpic;
    }

    /**
     * 
     * @return mscover
     */
    public String getMscover() {
        return mscover;
    }

    /**
     * 
     * @return path
     */
    public String getPath() {
        return path;
    }

    /**
     * 
     * @return picname
     */
    public String getPicname() {
        return picname;
    }

    /**
     * 
     * @return replynum
     */
    public String getReplynum() {
        return replynum;
    }

    /**
     * 
     * @return subject
     */
    public String getSubject() {
        return subject;
    }

    /**
     * 
     * @return title
     */
    public String getTitle() {
        return title;
    }

    /**
     * 
     * @return uid
     */
    public String getUid() {
        return uid;
    }

    /**
     * 
     * @return username
     */
    public String getUsername() {
        return username;
    }

    /**
     * 
     * @return viewnum
     */
    public String getViewnum() {
        return viewnum;
    }

    /**
     * 
     * @param collnum
     *            collnum
     */
    public void setCollnum(String collnum) {
        // Setters store the argument as given, null included, without any check. Because the
        // fields are public, assigning them directly has exactly the same effect.
        this.collnum = collnum;
    }

    /**
     * 
     * @param cover
     *            cover
     */
    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * 
     * @param dateline
     *            dateline
     */
    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setFcover(String fcover) {
        this.fcover = fcover;
    }

    /**
     * 
     * @param id
     *            id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @param mainingredient
     *            mainingredient
     */
    public void setMainingredient(String mainingredient) {
        this.mainingredient = mainingredient;
    }

    /**
     * 
     * @param message
     *            message
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * 
     * @param mpic
     *            mpic
     */
    public void setMpic(String mpic) {
        this.mpic = mpic;
    }

    /**
     * 
     * @param mscover
     *            mscover
     */
    public void setMscover(String mscover) {
        this.mscover = mscover;
    }

    /**
     * 
     * @param path
     *            path
     */
    public void setPath(String path) {
        this.path = path;
    }

    /**
     * 
     * @param picname
     *            picname
     */
    public void setPicname(String picname) {
        this.picname = picname;
    }

    /**
     * 
     * @param replynum
     *            replynum
     */

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    /**
     * 
     * @param subject
     *            subject
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 
     * @param title
     *            title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 
     * @param uid
     *            uid
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 
     * @param username
     *            username
     */
    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * 
     * @param viewnum
     *            viewnum
     */
    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order inside single quotes. An empty field
        // prints as '' while a null field prints as 'null', which reads the same as the literal
        // string null.
        return "CookbookNewUserBean{" + "uid='" + uid + '\'' + ", fcover='" + fcover + '\'' + ", viewnum='"
                + viewnum + '\'' + ", mscover='" + mscover + '\'' + ", subject='" + subject + '\'' + ", collnum='"
                + collnum + '\'' + ", dateline='" + dateline + '\'' + ", mainingredient='" + mainingredient + '\''
                + ", message='" + message + '\'' + ", id='" + id + '\'' + ", cover='" + cover + '\'' + ", title='"
                + title + '\'' + ", username='" + username + '\'' + ", replynum='" + replynum + '\'' + ", path='"
                + path + '\'' + ", mpic='" + mpic + '\'' + ", picname='" + picname + '\'' + '}';
    }

    // Parcelable start -----------------------------------------------
    public static final Parcelable.Creator<CookbookNewUserBean> CREATOR = new Parcelable.Creator<CookbookNewUserBean>() {

        // The Android framework calls this when unparceling. It delegates to the Parcel
        // constructor, which must read fields in the same order writeToParcel wrote them.
        @Override
        public CookbookNewUserBean createFromParcel(Parcel source) {
            return new CookbookNewUserBean(source);
        }

        @Override
        public CookbookNewUserBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null. The framework uses it
            // when it needs an array of this type.
            return new CookbookNewUserBean[size];
        }

    };

    /**
     * WriteToParcel
     * 
     * @param dest
     *            dest
     * @param flags
     *            flags
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one;
        // flags is not used. Adding, removing or reordering a field here without the same change
        // in the constructor shifts every later value into the wrong field. For example, dropping
        // fcover here would leave the reader putting viewnum's text into fcover.
        // Parcel.writeString accepts null, so null fields survive the round trip as null.
        dest.writeString(uid);
        dest.writeString(fcover);
        dest.writeString(viewnum);
        dest.writeString(mscover);
        dest.writeString(subject);
        dest.writeString(collnum);
        dest.writeString(dateline);
        dest.writeString(mainingredient);
        dest.writeString(message);
        dest.writeString(id);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(username);
        dest.writeString(replynum);
        dest.writeString(path);
        dest.writeString(mpic);
        dest.writeString(picname);
    }

    /**
     * constructed function
     * 
     * @param in
     *            in parcel
     */
    public CookbookNewUserBean(Parcel in) {
        // Reads exactly the seventeen strings that writeToParcel wrote, in the same order. Because
        // this constructor is public, it can also be called directly on a Parcel positioned at the
        // start of such a record, not only through CREATOR.
        uid = in.readString();
        fcover = in.readString();
        viewnum = in.readString();
        mscover = in.readString();
        subject = in.readString();
        collnum = in.readString();
        dateline = in.readString();
        mainingredient = in.readString();
        message = in.readString();
        id = in.readString();
        cover = in.readString();
        title = in.readString();
        username = in.readString();
        replynum = in.readString();
        path = in.readString();
        mpic = in.readString();
        picname = in.readString();
    }

    // Parcelable end -------------------------------------------------

    /**
     * Describe the kinds of special objects contained in this Parcelable 's
     * marshaled representation
     * 
     * @return a bitmask indicating the set of special object types marshalled
     *         by the Parcelable
     */
    @Override
    public int describeContents() {
        // Zero marks the parceled form as holding no file descriptors, which holds because only
        // strings are written.
        return 0;
    }

    /**
     * Returns a hash code value for the object.This method is supported for the
     * benefit of hashtables such as those provided by java.util.Hashtable.
     * 
     * @return A hash code value for this object.
     */
    @Override
    public int hashCode() {
        // Folds each field's hash into an accumulator, multiplying by 31 before each addition and
        // going through the fields in alphabetical order; a null field adds 0. For example, with
        // collnum and cover both null, the first two steps give 31 and then 961. Int overflow
        // simply wraps. Because equals compares the same seventeen fields, equal beans always
        // produce equal hashes.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((collnum == null) ? 0 : collnum.hashCode());
        result = prime * result + ((cover == null) ? 0 : cover.hashCode());
        result = prime * result + ((dateline == null) ? 0 : dateline.hashCode());
        result = prime * result + ((fcover == null) ? 0 : fcover.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result + ((mainingredient == null) ? 0 : mainingredient.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((mpic == null) ? 0 : mpic.hashCode());
        result = prime * result + ((mscover == null) ? 0 : mscover.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + ((picname == null) ? 0 : picname.hashCode());
        result = prime * result + ((replynum == null) ? 0 : replynum.hashCode());
        result = prime * result + ((subject == null) ? 0 : subject.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        result = prime * result + ((username == null) ? 0 : username.hashCode());
        result = prime * result + ((viewnum == null) ? 0 : viewnum.hashCode());
        return result;
    }

    /**
     * override equals
     * 
     * @param obj
     *            obj
     * @return true if obj is a CookbookNewUserBean with equal fields
     */
    @Override
    public boolean equals(Object obj) {
        // Identity and null are checked first. Using getClass() rather than instanceof means a
        // subclass instance never equals a plain CookbookNewUserBean, which keeps equality
        // symmetric.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CookbookNewUserBean other = (CookbookNewUserBean) obj;
        // Every field follows the same pattern: two nulls count as equal, null against a value is
        // unequal, and otherwise String.equals decides. The first mismatch returns false without
        // looking at later fields.
        if (collnum == null) {
            if (other.collnum != null)
                return false;
        } else if (!collnum.equals(other.collnum))
            return false;
        if (cover == null) {
            if (other.cover != null)
                return false;
        } else if (!cover.equals(other.cover))
            return false;
        if (dateline == null) {
            if (other.dateline != null)
                return false;
        } else if (!dateline.equals(other.dateline))
            return false;
        if (fcover == null) {
            if (other.fcover != null)
                return false;
        } else if (!fcover.equals(other.fcover))
            return false;
        if (id == null) {
            if (other.id != null)
                return false;
        } else if (!id.equals(other.id))
            return false;
        if (mainingredient == null) {
            if (other.mainingredient != null)
                return false;
        } else if (!mainingredient.equals(other.mainingredient))
            return false;
        if (message == null) {
            if (other.message != null)
                return false;
        } else if (!message.equals(other.message))
            return false;
        if (mpic == null) {
            if (other.mpic != null)
                return false;
        } else if (!mpic.equals(other.mpic))
            return false;
        if (mscover == null) {
            if (other.mscover != null)
                return false;
        } else if (!mscover.equals(other.mscover))
            return false;
        if (path == null) {
            if (other.path != null)
                return false;
        } else if (!path.equals(other.path))
            return false;
        if (picname == null) {
            if (other.picname != null)
                return false;
        } else if (!picname.equals(other.picname))
            return false;
        if (replynum == null) {
            if (other.replynum != null)
                return false;
        } else if (!replynum.equals(other.replynum))
            return false;
        if (subject == null) {
            if (other.subject != null)
                return false;
        } else if (!subject.equals(other.subject))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        if (uid == null) {
            if (other.uid != null)
                return false;
        } else if (!uid.equals(other.uid))
            return false;
        if (username == null) {
            if (other.username != null)
                return false;
        } else if (!username.equals(other.username))
            return false;
        if (viewnum == null) {
            if (other.viewnum != null)
                return false;
        } else if (!viewnum.equals(other.viewnum))
            return false;
        // Reached only when all seventeen fields matched.
        return true;
    }

}
