package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sync-server repository: the server, the repository id the server gave, the account and its
 * options. Immutable; a changed id makes a new config.
 */
public class RepositoryConfig implements Parcelable {

    public final String server;
    public final String repositoryId;
    public final UserId account;
    public final int options;

    public RepositoryConfig(String server, String repositoryId, UserId account, int options) {
        this.server = server;
        this.repositoryId = repositoryId;
        this.account = account;
        this.options = options;
    }

    public RepositoryConfig(Parcel in) {
        this.server = in.readString();
        this.repositoryId = in.readString();
        this.account = in.readParcelable(UserId.class.getClassLoader());
        this.options = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.server);
        dest.writeString(this.repositoryId);
        dest.writeParcelable(this.account, flags);
        dest.writeInt(this.options);
    }

    public static final Creator<RepositoryConfig> CREATOR = new Creator<RepositoryConfig>() {
        @Override
        public RepositoryConfig createFromParcel(Parcel in) {
            return new RepositoryConfig(in);
        }

        @Override
        public RepositoryConfig[] newArray(int size) {
            return new RepositoryConfig[size];
        }
    };
}
