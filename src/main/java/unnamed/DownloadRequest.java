/*
 * Immutable request that carries a user id, a lock token, a revision and a flag for dropping local
 * data, and travels between components as a Parcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class DownloadRequest implements Parcelable {
    public final boolean dropLocalData;
    public final UserId userId;
    public final String lockToken;
    public final long revision;

    public DownloadRequest(UserId userId, String lockToken, long revision, boolean dropLocalData) {
        this.userId = userId;
        this.lockToken = lockToken;
        this.revision = revision;
        this.dropLocalData = dropLocalData;
    }

    @Override
    public String toString() {
        return "DownloadRequest{" +
                "userId=" + userId +
                ", lockToken='" + lockToken + '\'' +
                ", revision=" + revision +
                ", dropLocalData=" + dropLocalData +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userId, flags);
        dest.writeString(lockToken);
        dest.writeLong(revision);
        // The boolean is written as an int, 1 for true and 0 for false. The reader treats any
        // nonzero value as true.
        dest.writeInt(dropLocalData ? 1 : 0);
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: user id, lock token, revision,
     * flag. Changing either order on its own corrupts decoding.
     */
    public DownloadRequest(Parcel in) {
        // The class loader of UserId is passed so the nested Parcelable can be recreated.
        userId = in.readParcelable(UserId.class.getClassLoader());
        lockToken = in.readString();
        revision = in.readLong();
        dropLocalData = in.readInt() != 0;
    }

    public static final Creator<DownloadRequest> CREATOR = new Creator<DownloadRequest>() {
        @Override
        public DownloadRequest createFromParcel(Parcel in) {
            return new DownloadRequest(in);
        }

        @Override
        public DownloadRequest[] newArray(int size) {
            return new DownloadRequest[size];
        }
    };
}
