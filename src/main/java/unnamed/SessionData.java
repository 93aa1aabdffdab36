/*
 * Immutable parcelable value holding a user id, repository id, lock token and bit flags. equals
 * and hashCode use all four fields, and a null field only matches null. writeToParcel and the
 * Parcel constructor must keep the same field order: userId, repositoryId, lockToken, flowMode.
 * CREATOR rebuilds instances through that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class SessionData implements Parcelable {
    public final UserId userId;
    public final String repositoryId;
    public final String lockToken;
    public final int flowMode;

    public SessionData(UserId userId, String repositoryId, String lockToken, int flowMode) {
        this.userId = userId;
        this.repositoryId = repositoryId;
        this.lockToken = lockToken;
        this.flowMode = flowMode;
    }

    // --- проверки отдельных битов flowMode ---
    public boolean isFlowOne()   { return (flowMode & 0x1) != 0; }
    /**
     * Each check tests one bit on its own. For example, flowMode 5 (binary 101) makes isFlowOne
     * and isFlowFour true and isFlowTwo false.
     */
    public boolean isFlowTwo()   { return (flowMode & 0x2) != 0; }
    public boolean isFlowFour()  { return (flowMode & 0x4) != 0; }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Data{");
        sb.append("userId=").append(userId);
        sb.append(", repositoryId='").append(repositoryId).append('\'');
        sb.append(", lockToken='").append(lockToken).append('\'');
        sb.append(", flowMode=").append(flowMode);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes means a subclass instance never equals a SessionData.
        if (o == null || SessionData.class != o.getClass()) return false;

        SessionData data = (SessionData) o;

        if (flowMode != data.flowMode) return false;
        if (userId != null ? !userId.equals(data.userId) : data.userId != null) return false;
        if (repositoryId != null ? !repositoryId.equals(data.repositoryId) : data.repositoryId != null) return false;
        return lockToken != null ? lockToken.equals(data.lockToken) : data.lockToken == null;
    }

    @Override
    public int hashCode() {
        int result = userId != null ? userId.hashCode() : 0;
        result = 31 * result + (repositoryId != null ? repositoryId.hashCode() : 0);
        result = 31 * result + (lockToken != null ? lockToken.hashCode() : 0);
        // With all strings and userId null and flowMode 3, result stays 0 through the first three
        // steps and ends as 0*31+3 = 3.
        result = 31 * result + flowMode;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId is written as a Parcelable, so UserId must implement Parcelable; it is read back
        // with SessionData's class loader.
        dest.writeParcelable(userId, flags);
        dest.writeString(repositoryId);
        dest.writeString(lockToken);
        dest.writeInt(flowMode);
    }

    public SessionData(Parcel in) {
        this.userId = in.readParcelable(SessionData.class.getClassLoader());
        this.repositoryId = in.readString();
        this.lockToken = in.readString();
        this.flowMode = in.readInt();
    }

    public static final Creator<SessionData> CREATOR = new Creator<SessionData>() {
        @Override
        public SessionData createFromParcel(Parcel source) {
            return new SessionData(source);
        }

        @Override
        public SessionData[] newArray(int size) {
            return new SessionData[size];
        }
    };
}
