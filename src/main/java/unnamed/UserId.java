/*
 * Pairs a user id string with an optional UserIdType and makes the pair Parcelable. Equality and
 * hashing use only the id string, so two instances with the same id but different types are equal.
 * The parcel form is the id, then a presence flag, then the type's ordinal when a type is present.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * User id together with its type.
 */
public class UserId implements Parcelable {

    public final String userId;

    public final UserId.UserIdType type;

    public UserId(String userId, UserId.UserIdType type) {
        this.userId = userId;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The class must match exactly, so a subclass instance never equals a UserId.
        if (o == null || UserId.class != o.getClass()) return false;
        UserId user = (UserId) o;
        return Objects.equals(userId, user.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userId);
    }

    @Override
    public String toString() {
        return "UserId{" +
                "id='" + userId + '\'' +
                ", type=" + type +
                '}';
    }

    public static final Creator<UserId> CREATOR = new Creator<UserId>() {
        @Override
        public UserId createFromParcel(Parcel in) {
            return new UserId(in);
        }

        @Override
        public UserId[] newArray(int size) {
            return new UserId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        boolean hasType = type != null;
        // The flag lets a null type round-trip: 0 means no type follows and 1 means an ordinal
        // follows.
        dest.writeInt(hasType ? 1 : 0);
        if (hasType) {
            // The ordinal is written, not the name, so reading relies on the same enum declaration
            // order on both sides; for example, ACCOUNT_NR is written as 4.
            dest.writeInt(type.ordinal());
        }
    }

    public UserId(Parcel in) {
        userId = in.readString();
        // Reads in the same order that writeToParcel wrote.
        if (in.readInt() != 0) {
            type = UserIdType.values()[in.readInt()];
        } else {
            type = null;
        }
    }

    public enum UserIdType {
        POSTBANK_ID(true, "POSTBANK_ID"),
        SCA1FA_SERVICES(true, "SCA1FA_SERVICES"),
        SCA2FA_SERVICES(true, "SCA2FA_SERVICES"),
        SCA2FAPRE_SERVICES(true, "SCA2FAPRE_SERVICES"),
        ACCOUNT_NR(false, "ACCOUNT_NR"),
        DEMO(true, "DEMO");

        public final boolean isThirdParty;
        public final String typeName;

        UserIdType(boolean isThirdParty, String typeName) {
            this.isThirdParty = isThirdParty;
            this.typeName = typeName;
        }

        /**
         * Linear search over typeName; an unknown or null name returns null.
         */
        public static UserIdType fromName(String pName) {
            for (UserIdType type : values()) {
                if (type.typeName.equals(pName)) {
                    return type;
                }
            }
            return null;
        }
    }
}
