/*
 * Parcelable display item with a numeric type, an active flag, five optional text fields and an
 * optional Voucher badge. Equality and hashing cover all eight fields and accept null in each
 * reference field. The type crosses the Parcel as a name produced by GiftStateUtils and is turned
 * back into a number when read. The write order in writeToParcel and the read order in the Parcel
 * constructor must stay in step.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class Attachment implements Parcelable {
	public final boolean active;
	public final Voucher badge;
	public final String description;
	public final String footer;
	public final String iconUrl;
	public final String subtitle;
	public final String title;
	public final int type;

	public Attachment(int type, boolean active, String title, String subtitle, String description, String iconUrl, String footer, Voucher voucher) {
		this.type = type;
		this.active = active;
		this.title = title;
		this.subtitle = subtitle;
		this.description = description;
		this.iconUrl = iconUrl;
		this.footer = footer;
		this.badge = voucher;
	}

	@Override
	public boolean equals(Object o) {
		// Requires an exact class match, so an instance of a subclass never equals a plain
		// Attachment. Each null-tolerant check returns false at the first mismatch.
		boolean result = false;
		if(this == o) {
			return true;
		}

		if(o != null) {
			Attachment other = Attachment.class == o.getClass() ? ((Attachment)o) : null;
			if(other == null) {
				return result;
			}

			if(active != other.active) {
				return result;
			}

			if(type != other.type) {
				return result;
			}

			if(title != null ? !title.equals(other.title) : other.title != null) {
				return result;
			}

			if(subtitle != null ? !subtitle.equals(other.subtitle) : other.subtitle != null) {
				return result;
			}

			if(description != null ? !description.equals(other.description) : other.description != null) {
				return result;
			}

			if(iconUrl != null ? !iconUrl.equals(other.iconUrl) : other.iconUrl != null) {
				return result;
			}

			if(badge != null ? !badge.equals(other.badge) : other.badge != null) {
				return result;
			}

			// Footer is compared last and sets the result directly: two nulls or two equal strings
			// give true.
			if(footer != null) {
				result = footer.equals(other.footer);
			}
			else if(other.footer == null) {
				result = true;
			}

			return result;
		}

		return result;
	}

	@Override
	public int hashCode() {
		// Chains the fields with factor 31 in this order: active, type, title, subtitle,
		// description, iconUrl, badge, footer. Example with active true and everything else zero
		// or null: the running value goes 1, 31, 961, 29791, 923521, 28629151, and the method
		// returns 28629151 * 31 = 887503681.
		int footerHash = 0;
		// Type 0 hashes to 0 without calling Bits.hashOf.
		int typeHash = this.type == 0 ? 0 : Bits.hashOf(this.type);
		int hash = active ? 1 : 0;
		int result = (hash) + typeHash * 31;
		hash = (title != null ? title.hashCode() : 0) + result * 31;
		result = (subtitle != null ? subtitle.hashCode() : 0) + hash * 31;
		hash = (description != null ? description.hashCode() : 0) + result * 31;
		result = (iconUrl != null ? iconUrl.hashCode() : 0) + hash * 31;
		hash = (badge != null ? badge.hashCode() : 0) + result * 31;
		if(footer != null) {
			footerHash = footer.hashCode();
		}

		return hash * 31 + footerHash;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// The type is written as a string from GiftStateUtils.stateName and the boolean as a
		// single byte, 1 or 0. The Parcel constructor reverses both in this same order.
		parcel.writeString(GiftStateUtils.stateName(this.type));
		parcel.writeByte((byte) (active ? 1 : 0));
		parcel.writeString(this.title);
		parcel.writeString(this.subtitle);
		parcel.writeString(this.description);
		parcel.writeString(this.iconUrl);
		parcel.writeString(this.footer);
		parcel.writeParcelable(this.badge, flags);
	}

	public static final Creator<Attachment> CREATOR = new Creator() {
		@Override
		public Attachment createFromParcel(Parcel parcel) {
			return new Attachment(parcel);
		}

		@Override
		public Attachment[] newArray(int size) {
			return new Attachment[size];
		}
	};
	/**
	 * Reads the fields in writeToParcel's order. Any nonzero byte counts as active, and the badge
	 * is unparcelled with the Voucher class loader.
	 */
	public Attachment(Parcel parcel) {
		super();
		this.type = GiftStateUtils.stateFromName(parcel.readString());
		this.active = parcel.readByte() != 0;
		this.title = parcel.readString();
		this.subtitle = parcel.readString();
		this.description = parcel.readString();
		this.iconUrl = parcel.readString();
		this.footer = parcel.readString();
		this.badge = parcel.readParcelable(Voucher.class.getClassLoader());
	}

	public static class Factory {

	    /**
	     * Copies the given attachment with type 5, active set and the new title, keeping its other
	     * five fields.
	     */
	    public static Attachment activeWithTitle(Attachment attachment, String title) {
	        return new Attachment(5, true, title, attachment.subtitle, attachment.description, attachment.iconUrl, attachment.footer, attachment.badge);
	    }
	}

}
