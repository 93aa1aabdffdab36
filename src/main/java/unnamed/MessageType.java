/*
 * Enumerates message types, each with a numeric code; fromCode maps a code back to a constant and
 * treats every unknown code as INITIAL. Parcelling writes the constant's name, not its code, and
 * CREATOR rebuilds it with valueOf, so a parcel only reads back if its name matches a current
 * constant.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.DefaultConstructorMarker;

import android.os.Parcel;
import android.os.Parcelable;

public enum MessageType implements Parcelable {
    IN_APP(101),
    MULTI(102),
    OTHERS(103),
    NO_BS_YET(104),
    IN_APP_POSTAL(105),
    INITIAL(100);

    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator<MessageType> CREATOR = new Creator();
    /**
     * The numeric code used by fromCode; it is not what gets parcelled.
     */
    public final int code;

    private MessageType(final int code) {
        this.code = code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static MessageType fromCode(final int code) {
        return Companion.fromCode(code);
    }

    public static final class Companion {
        public Companion() {
            super();
        }

        public final MessageType fromCode(final int code) {
            MessageType type;
            switch (code) {
                case 101: {
                    type = IN_APP;
                    break;
                }
                case 102: {
                    type = MULTI;
                    break;
                }
                case 103: {
                    type = OTHERS;
                    break;
                }
                case 104: {
                    type = NO_BS_YET;
                    break;
                }
                case 105: {
                    type = IN_APP_POSTAL;
                    break;
                }
                // Code 100 and any unlisted value both land here, e.g. fromCode(999) returns
                // INITIAL.
                default: {
                    type = INITIAL;
                }
            }

            return type;
        }

        /**
         * Constructor taking Kotlin's DefaultConstructorMarker, used for the static Companion
         * field; the marker is ignored.
         */
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final class Creator implements Parcelable.Creator<MessageType> {
        public Creator() {
            super();
        }

        @Override
        public final MessageType createFromParcel(final Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // valueOf throws IllegalArgumentException for a name that is not a constant.
            return MessageType.valueOf(parcel.readString());
        }

        @Override
        public final MessageType[] newArray(final int size) {
            return new MessageType[size];
        }
    }

    @Override
    public void writeToParcel(final Parcel out, final int flags) {
        Intrinsics.checkNotNullParameter(out, "out");
        out.writeString(this.name());
    }
}
