/*
 * Holds a recipe entry as twenty-seven public String fields and makes it an Android Parcelable so
 * it can travel between components. writeToParcel writes the fields in one fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in exactly that order. equals and
 * hashCode both cover every field by value, so two beans with the same Strings compare equal and
 * hash alike. The getters, setters and toString only expose the same fields.
 */
package com.mivaro.smarthome.bean.recipe;

import android.os.Parcel;
import android.os.Parcelable;

public class CookbookNewRecipeBean implements Parcelable {
    /**
     * The declaration order of these fields matches the order used by the Parcel constructor and
     * writeToParcel. A new field must be added to both at the same position, or every value after
     * it is read into the wrong field.
     */
    public String uid;
    public String cuisine;
    public String subject;
    public String collnum;
    public String dateline;
    public String mainingredient;
    public String id;
    public String likenum;
    public String cover;
    public String title;
    public String username;
    public String level;
    public String ingredient3;
    public String during;
    public String ingredient1;
    public String replynum;
    public String ingredient2;
    public String path;
    public String technics;
    public String mpic;
    public String fcover;
    public String viewnum;
    public String mscover;
    public String avatar;
    public String message;
    public String tvpic;
    public String picname;

    /**
     * Each getter returns its field directly, possibly null; the fields stay public, so code can
     * also bypass these accessors.
     */
    public String getAvatar() {
        return avatar;
    }

    public String getCollnum() {
        return collnum;
    }

    public String getCover() {
        return cover;
    }

    public String getCuisine() {
        return cuisine;
    }

    public String getDateline() {
        return dateline;
    }

    public String getDuring() {
        return during;
    }

    public String getFcover() {
        return fcover;
    }

    public String getId() {
        return id;
    }

    public String getIngredient1() {
        return ingredient1;
    }

    public String getIngredient2() {
        return ingredient2;
    }

    public String getIngredient3() {
        return ingredient3;
    }

    public String getLevel() {
        return level;
    }

    public String getLikenum() {
        return likenum;
    }

    public String getMainingredient() {
        return mainingredient;
    }

    public String getMessage() {
        return message;
    }

    public String getMpic() {
        return mpic;
    }

    public String getMscover() {
        return mscover;
    }

    public String getPath() {
        return path;
    }

    public String getPicname() {
        return picname;
    }

    public String getReplynum() {
        return replynum;
    }

    public String getSubject() {
        return subject;
    }

    public String getTechnics() {
        return technics;
    }

    public String getTitle() {
        return title;
    }

    public String getTvpic() {
        return tvpic;
    }

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getViewnum() {
        return viewnum;
    }

    /**
     * Setters assign the argument unchanged. Because equals and hashCode read these fields,
     * changing one while the bean is a key in a HashMap or an element of a HashSet leaves it
     * stored under its old hash, and later lookups miss it.
     */
    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCollnum(String collnum) {
        this.collnum = collnum;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCuisine(String cuisine) {
        this.cuisine = cuisine;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setDuring(String during) {
        this.during = during;
    }

    public void setFcover(String fcover) {
        this.fcover = fcover;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIngredient1(String ingredient1) {
        this.ingredient1 = ingredient1;
    }

    public void setIngredient2(String ingredient2) {
        this.ingredient2 = ingredient2;
    }

    public void setIngredient3(String ingredient3) {
        this.ingredient3 = ingredient3;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLikenum(String likenum) {
        this.likenum = likenum;
    }

    public void setMainingredient(String mainingredient) {
        this.mainingredient = mainingredient;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMpic(String mpic) {
        this.mpic = mpic;
    }

    public void setMscover(String mscover) {
        this.mscover = mscover;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setReplynum(String replynum) {
        this.replynum = replynum;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTechnics(String technics) {
        this.technics = technics;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTvpic(String tvpic) {
        this.tvpic = tvpic;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    /**
     * A no-argument constructor leaves all twenty-seven fields null. It is needed because
     * declaring the Parcel constructor removes the implicit default one.
     */
    public CookbookNewRecipeBean() {

    }

    /**
     * Rebuilds a bean by reading one String per field, in the order writeToParcel wrote them.
     * Parcel.readString returns null where null was written, so unset fields survive the round
     * trip as null. The Parcel must be positioned at the start of this bean's data, which
     * createFromParcel assumes.
     */
    public CookbookNewRecipeBean(Parcel in) {
        uid = in.readString();
        cuisine = in.readString();
        subject = in.readString();
        collnum = in.readString();
        dateline = in.readString();
        mainingredient = in.readString();
        id = in.readString();
        likenum = in.readString();
        cover = in.readString();
        title = in.readString();
        username = in.readString();
        level = in.readString();
        ingredient3 = in.readString();
        during = in.readString();
        ingredient1 = in.readString();
        replynum = in.readString();
        ingredient2 = in.readString();
        path = in.readString();
        technics = in.readString();
        mpic = in.readString();
        fcover = in.readString();
        viewnum = in.readString();
        mscover = in.readString();
        avatar = in.readString();
        message = in.readString();
        tvpic = in.readString();
        picname = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the type. It must stay
     * public static final with that exact name, or reading the bean from an Intent or Bundle fails
     * at run time.
     */
    public static final Creator<CookbookNewRecipeBean> CREATOR = new Creator<CookbookNewRecipeBean>() {
        // Delegates to the Parcel constructor, so all field reading lives in one place.
        public CookbookNewRecipeBean createFromParcel(Parcel source) {
            CookbookNewRecipeBean recipeBean = new CookbookNewRecipeBean(source);
            return recipeBean;
        }

        // Returns an array of the requested length with every slot null. Parcel uses it to size
        // typed arrays before filling them.
        public CookbookNewRecipeBean[] newArray(int size) {
            return new CookbookNewRecipeBean[size];
        }
    };

    /**
     * Returns 0 because every field is a String and the bean writes no file descriptors into the
     * Parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in declaration order, one writeString each, which also handles null
     * values. The flags argument is ignored, since no field is itself a Parcelable that would need
     * it. Reordering any line here without the same change in the Parcel constructor silently
     * shifts values between fields.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(cuisine);
        dest.writeString(subject);
        dest.writeString(collnum);
        dest.writeString(dateline);
        dest.writeString(mainingredient);
        dest.writeString(id);
        dest.writeString(likenum);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(username);
        dest.writeString(level);
        dest.writeString(ingredient3);
        dest.writeString(during);
        dest.writeString(ingredient1);
        dest.writeString(replynum);
        dest.writeString(ingredient2);
        dest.writeString(path);
        dest.writeString(technics);
        dest.writeString(mpic);
        dest.writeString(fcover);
        dest.writeString(viewnum);
        dest.writeString(mscover);
        dest.writeString(avatar);
        dest.writeString(message);
        dest.writeString(tvpic);
        dest.writeString(picname);
    }

    @Override
    public int hashCode() {
        // Uses the common 31-multiplier scheme over all twenty-seven fields in alphabetical order,
        // where a null field adds 0. For example, with avatar and collnum null the result goes
        // from 1 to 31*1+0 = 31, then to 31*31+0 = 961. Integer overflow in later steps simply
        // wraps, which is fine for a hash.
        final int prime = 31;
        int result = 1;
        // Each line folds one field into the running result. Every field used here is also
        // compared in equals, so equal beans always produce equal hashes.
        result = prime * result + ((avatar == null) ? 0 : avatar.hashCode());
        result = prime * result + ((collnum == null) ? 0 : collnum.hashCode());
        result = prime * result + ((cover == null) ? 0 : cover.hashCode());
        result = prime * result
                + ((cuisine == null) ? 0 : cuisine.hashCode());
        result = prime * result
                + ((dateline == null) ? 0 : dateline.hashCode());
        result = prime * result + ((during == null) ? 0 : during.hashCode());
        result = prime * result + ((fcover == null) ? 0 : fcover.hashCode());
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        result = prime * result
                + ((ingredient1 == null) ? 0 : ingredient1.hashCode());
        result = prime * result
                + ((ingredient2 == null) ? 0 : ingredient2.hashCode());
        result = prime * result
                + ((ingredient3 == null) ? 0 : ingredient3.hashCode());
        result = prime * result + ((level == null) ? 0 : level.hashCode());
        result = prime * result + ((likenum == null) ? 0 : likenum.hashCode());
        result = prime * result
                + ((mainingredient == null) ? 0 : mainingredient.hashCode());
        result = prime * result + ((message == null) ? 0 : message.hashCode());
        result = prime * result + ((mpic == null) ? 0 : mpic.hashCode());
        result = prime * result + ((mscover == null) ? 0 : mscover.hashCode());
        result = prime * result + ((path == null) ? 0 : path.hashCode());
        result = prime * result + ((picname == null) ? 0 : picname.hashCode());
        result = prime * result
                + ((replynum == null) ? 0 : replynum.hashCode());
        result = prime * result + ((subject == null) ? 0 : subject.hashCode());
        result = prime * result
                + ((technics == null) ? 0 : technics.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        result = prime * result + ((tvpic == null) ? 0 : tvpic.hashCode());
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        result = prime * result
                + ((username == null) ? 0 : username.hashCode());
        result = prime * result + ((viewnum == null) ? 0 : viewnum.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The identity check returns early, null is never equal, and getClass (not instanceof)
        // means an instance of a subclass never equals a plain CookbookNewRecipeBean.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        CookbookNewRecipeBean other = (CookbookNewRecipeBean) obj;
        // Each block compares one field: two nulls match, a null against a non-null does not, and
        // otherwise String.equals decides. The first mismatch returns false, so the field order
        // here only affects speed.
        if (avatar == null) {
            if (other.avatar != null)
                return false;
        } else if (!avatar.equals(other.avatar))
            return false;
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
        if (cuisine == null) {
            if (other.cuisine != null)
                return false;
        } else if (!cuisine.equals(other.cuisine))
            return false;
        if (dateline == null) {
            if (other.dateline != null)
                return false;
        } else if (!dateline.equals(other.dateline))
            return false;
        if (during == null) {
            if (other.during != null)
                return false;
        } else if (!during.equals(other.during))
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
        if (ingredient1 == null) {
            if (other.ingredient1 != null)
                return false;
        } else if (!ingredient1.equals(other.ingredient1))
            return false;
        if (ingredient2 == null) {
            if (other.ingredient2 != null)
                return false;
        } else if (!ingredient2.equals(other.ingredient2))
            return false;
        if (ingredient3 == null) {
            if (other.ingredient3 != null)
                return false;
        } else if (!ingredient3.equals(other.ingredient3))
            return false;
        if (level == null) {
            if (other.level != null)
                return false;
        } else if (!level.equals(other.level))
            return false;
        if (likenum == null) {
            if (other.likenum != null)
                return false;
        } else if (!likenum.equals(other.likenum))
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
        if (technics == null) {
            if (other.technics != null)
                return false;
        } else if (!technics.equals(other.technics))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        if (tvpic == null) {
            if (other.tvpic != null)
                return false;
        } else if (!tvpic.equals(other.tvpic))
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
        // Reached only when all twenty-seven fields matched.
        return true;
    }

    @Override
    public String toString() {
        // Lists every field as name=value in declaration order. A null field prints as the text
        // null, and long fields are included in full.
        return "CookbookNewRecipeBean [uid=" + uid + ", cuisine=" + cuisine
                + ", subject=" + subject + ", collnum=" + collnum
                + ", dateline=" + dateline + ", mainingredient="
                + mainingredient + ", id=" + id + ", likenum=" + likenum
                + ", cover=" + cover + ", title=" + title + ", username="
                + username + ", level=" + level + ", ingredient3="
                + ingredient3 + ", during=" + during + ", ingredient1="
                + ingredient1 + ", replynum=" + replynum + ", ingredient2="
                + ingredient2 + ", path=" + path + ", technics=" + technics
                + ", mpic=" + mpic + ", fcover=" + fcover + ", viewnum="
                + viewnum + ", mscover=" + mscover + ", avatar=" + avatar
                + ", message=" + message + ", tvpic=" + tvpic + ", picname="
                + picname + "]";
    }

}
