/*
 * Holds one beacon record (row id, millisecond timestamp, type and text content) that the DAO
 * stores in the logs table and that can be carried through a Parcel. The two-argument constructor
 * stamps the current wall-clock time, while the three-argument one lets the DAO rebuild a row with
 * its stored time.
 */
package fm.qingting.log;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

@Entity
class BeaconBean implements Parcelable {

    /**
     * Zero means no id yet: the insert statement turns 0 into NULL so SQLite assigns a fresh one.
     */
    @PrimaryKey
    long id;
    long time;
    String type;
    String content;

    @Ignore
    BeaconBean() {
    }

    @Ignore
    BeaconBean(String type, String content) {
        this.type = type;
        this.content = content;
        this.time = System.currentTimeMillis();
    }

    BeaconBean(long time, String type, String content) {
        this.time = time;
        this.type = type;
        this.content = content;
    }

    /**
     * Fields must be read in exactly the order writeToParcel writes them (id, time, type,
     * content), or values land in the wrong fields.
     */
    private BeaconBean(Parcel in) {
        id = in.readLong();
        time = in.readLong();
        type = in.readString();
        content = in.readString();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(time);
        dest.writeString(type);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BeaconBean> CREATOR = new Creator<BeaconBean>() {
        @Override
        public BeaconBean createFromParcel(Parcel in) {
            return new BeaconBean(in);
        }

        @Override
        public BeaconBean[] newArray(int size) {
            return new BeaconBean[size];
        }
    };

    @Override
    public String toString() {
        return "(" + time + "," + type + "," + content + ")";
    }
}
