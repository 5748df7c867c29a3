/*
 * Holds one temp_data record, a row id, a type string and raw byte content, that Room stores and
 * that can be carried through a Parcel.
 */
package fm.qingting.log;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity
public class LogBean implements Parcelable {
    /**
     * Zero means no id yet; the DAO's insert turns 0 into NULL so SQLite assigns one.
     */
    @PrimaryKey
    public long id;
    public String type;
    public byte[] content;

    public LogBean() {

    }

    /**
     * Reads in the same order writeToParcel writes: id, type, then the byte array.
     */
    private LogBean(Parcel in) {
        id = in.readLong();
        type = in.readString();
        content = in.createByteArray();
    }

    public static final Creator<LogBean> CREATOR = new Creator<LogBean>() {
        @Override
        public LogBean createFromParcel(Parcel in) {
            return new LogBean(in);
        }

        @Override
        public LogBean[] newArray(int size) {
            return new LogBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(type);
        dest.writeByteArray(content);
    }
}
