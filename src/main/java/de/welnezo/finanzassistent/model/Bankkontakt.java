/*
 * A bank contact record that acts as a JSON model, a Parcelable, a Serializable and a
 * database-backed entity with a flags column. It checks whether two contacts are the same account,
 * preferring IBANs and falling back to bank code plus account number. Value equality covers all
 * data fields except id and flags. A bit-flag scheme marks preferred contacts, and a database
 * condition can query that bit. IBANs set through the constructors and setIban are normalized.
 * Classification as a credit card or order template contact is delegated to
 * DefaultContactProvider.
 */
package de.welnezo.finanzassistent.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.greenrobot.dao.custom.query.WhereCondition;

import java.io.Serializable;

import unnamed.CategoryUiHelpers;
import unnamed.DefaultContactProvider;
import unnamed.SqlCipherHelper;
import unnamed.StringUtils3;

public class Bankkontakt implements Serializable, Parcelable {

    /**
     * Database key. It is not JSON-mapped and is left out of equals and hashCode.
     */
    private Long id;
    @JsonProperty("bankname")
    private String bankname;
    @JsonProperty("betrag")
    private String betrag;
    @JsonProperty("bic")
    private String bic;
    @JsonProperty("blz")
    private String blz;
    @JsonProperty("iban")
    private String iban;
    @JsonProperty("kontonummer")
    private String kontonummer;
    @JsonProperty("name")
    private String name;
    @JsonProperty("verwendungszweck")
    private String verwendungszweck;
    @JsonProperty("vorlagenname")
    private String vorlagenname;
    /**
     * A bit set, where null means that no flag is set.
     */
    private Integer flags;
    private String objectId;

    /**
     * Flag constants for flags field (use normal constants with bitundand bitor)
     */
    private static int IS_PREFERRED = 1;      // 0x0000 0001 = 001

    public Bankkontakt() {
    }

    /**
     * Compares account identity, not all fields. When both IBANs are non-empty, only the IBANs
     * decide. If either IBAN is missing, the bank codes must match exactly (two nulls count as
     * equal) and the account numbers must match after leading zeros are stripped. Example: blz
     * "10010010" with "0012345" matches blz "10010010" with "12345", whatever the names or BICs. A
     * null other gives false.
     */
    public boolean blzKontoAndIbanAreSame(Bankkontakt other) {
        if (other == null) {
            return false;
        }

        // if both ibans are set compare them
        if (!TextUtils.isEmpty(iban) && !TextUtils.isEmpty(other.getIban())) {
            return (iban.equals(other.getIban()));
        }

        // otherwise compare the blz-kontonummer combination
        boolean blzEquals;
        boolean kontonummerEquals;

        //check for blz
        if (blz == null) {
            blzEquals = other.blz == null; // if both are null its equal
        } else {
            blzEquals = blz.equals(other.blz);
        }
        if (!blzEquals) {
            return false;
        }

        //check for kontonummer
        if (kontonummer == null) {
            // Two nulls count as equal. A null here against a non-null account number on the other
            // side does not.
            kontonummerEquals = other.kontonummer == null;
        } else {
            // Both sides are normalized before comparing, so leading zeros alone never make the
            // numbers differ.
            String kontonummerNormalized = StringUtils3.stripLeadingZeros(kontonummer);
            String otherKontonummerNormalized =
                  StringUtils3.stripLeadingZeros(other.kontonummer);
            kontonummerEquals = kontonummerNormalized.equals(otherKontonummerNormalized);
        }

        return blzEquals && kontonummerEquals;
    }

    /**
     * Compares each data field with null-safe equality but skips id and flags. A stored contact
     * and an unsaved copy with the same content are therefore equal, whatever their preferred
     * state.
     */
    @Override public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Bankkontakt)) {
            return false;
        }

        Bankkontakt that = (Bankkontakt) o;

        if (bankname != null ? !bankname.equals(that.bankname) : that.bankname != null) {
            return false;
        }
        if (betrag != null ? !betrag.equals(that.betrag) : that.betrag != null) {
            return false;
        }
        if (bic != null ? !bic.equals(that.bic) : that.bic != null) {
            return false;
        }
        if (blz != null ? !blz.equals(that.blz) : that.blz != null) {
            return false;
        }
        if (iban != null ? !iban.equals(that.iban) : that.iban != null) {
            return false;
        }
        if (kontonummer != null ? !kontonummer.equals(that.kontonummer)
                                : that.kontonummer != null) {
            return false;
        }
        if (name != null ? !name.equals(that.name) : that.name != null) {
            return false;
        }
        if (verwendungszweck != null
            ? !verwendungszweck.equals(that.verwendungszweck) : that.verwendungszweck != null) {
            return false;
        }
        if (vorlagenname != null ? !vorlagenname.equals(that.vorlagenname)
                                 : that.vorlagenname != null) {
            return false;
        }
        if (objectId != null ? !objectId.equals(that.objectId) : that.objectId != null) {
            return false;
        }

        return true;
    }

    /**
     * Uses the same fields as equals with the usual factor of 31, so equal objects keep equal hash
     * codes.
     */
    @Override public int hashCode() {
        int result = bankname != null ? bankname.hashCode() : 0;
        result = 31 * result + (betrag != null ? betrag.hashCode() : 0);
        result = 31 * result + (bic != null ? bic.hashCode() : 0);
        result = 31 * result + (blz != null ? blz.hashCode() : 0);
        result = 31 * result + (iban != null ? iban.hashCode() : 0);
        result = 31 * result + (kontonummer != null ? kontonummer.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (verwendungszweck != null ? verwendungszweck.hashCode() : 0);
        result = 31 * result + (vorlagenname != null ? vorlagenname.hashCode() : 0);
        result = 31 * result + (objectId != null ? objectId.hashCode() : 0);
        return result;
    }

    public Bankkontakt(Long id) {
        this.id = id;
    }

    /**
     * Full constructor. iban is normalized through StringUtils3 unless it is null, and every other
     * value is stored as passed.
     */
    public Bankkontakt(Long id, String bankname, String betrag, String bic, String blz,
                       String iban, String kontonummer, String name, String verwendungszweck,
                       String vorlagenname, Integer flags, String objectId) {
        this.id = id;
        this.bankname = bankname;
        this.betrag = betrag;
        this.bic = bic;
        this.blz = blz;
        this.iban = iban == null ? null : StringUtils3.normalizeIban(iban);
        this.kontonummer = kontonummer;
        this.name = name;
        this.verwendungszweck = verwendungszweck;
        this.vorlagenname = vorlagenname;
        this.flags = flags;
        this.objectId = objectId;
    }

    /**
     * Copy constructor. Sharing the strings is enough because they are immutable, and the IBAN is
     * normalized again.
     */
    public Bankkontakt(Bankkontakt other) {
        this.id = other.id;
        this.bankname = other.bankname;
        this.betrag = other.betrag;
        this.bic = other.bic;
        this.blz = other.blz;
        this.iban = other.iban == null ? null : StringUtils3.normalizeIban(other.iban);
        this.kontonummer = other.kontonummer;
        this.name = other.name;
        this.verwendungszweck = other.verwendungszweck;
        this.vorlagenname = other.vorlagenname;
        this.flags = other.flags;
        this.objectId = other.objectId;
    }

    /**
     * Reads values in the order writeToParcel writes them. id and flags use readValue because they
     * are nullable boxed types. The IBAN is taken as written, without normalization.
     */
    public Bankkontakt(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.bankname = in.readString();
        this.betrag = in.readString();
        this.bic = in.readString();
        this.blz = in.readString();
        this.iban = in.readString();
        this.kontonummer = in.readString();
        this.name = in.readString();
        this.verwendungszweck = in.readString();
        this.vorlagenname = in.readString();
        this.flags = (Integer) in.readValue(Integer.class.getClassLoader());
        this.objectId = in.readString();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * A bank name equal to "IBAN" in any case is replaced by an empty string, which is stored back
     * into the field. After such a call, equals, hashCode and writeToParcel all see the empty
     * name.
     */
    public String getBankname() {
        if ("IBAN".equalsIgnoreCase(bankname)) {
            bankname = "";
        }
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getBetrag() {
        return betrag;
    }

    public void setBetrag(String betrag) {
        this.betrag = betrag;
    }

    public String getBic() {
        return bic;
    }

    public void setBic(String bic) {
        this.bic = bic;
    }

    public String getBlz() {
        return blz;
    }

    public void setBlz(String blz) {
        this.blz = blz;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        // Normalizes the same way as the constructors, and null stays null.
        this.iban = iban == null ? null : StringUtils3.normalizeIban(iban);
    }

    public String getKontonummer() {
        return kontonummer;
    }

    public void setKontonummer(String kontonummer) {
        this.kontonummer = kontonummer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVerwendungszweck() {
        return verwendungszweck;
    }

    public void setVerwendungszweck(String verwendungszweck) {
        this.verwendungszweck = verwendungszweck;
    }

    public String getVorlagenname() {
        return vorlagenname;
    }

    public void setVorlagenname(String vorlagenname) {
        this.vorlagenname = vorlagenname;
    }

    public Integer getFlags() {
        return flags;
    }

    public void setFlags(Integer flags) {
        this.flags = flags;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * Returns true if this is an credit card bank contact.
     */
    public boolean isCreditCardBankContact() {
        // The result depends only on name, IBAN and purpose text.
        return DefaultContactProvider.matchesCreditCard(name, iban, verwendungszweck);
    }

    /**
     * Returns if true if this is an generic credit card charging contact.
     */
    public boolean isGenericCreditCardChargingContact() {
        // Also takes the template name into account.
        return DefaultContactProvider
              .matchesGenericCreditCardCharging(name, iban, verwendungszweck, vorlagenname);
    }

    /**
     * Returns true if this si a order template bank contact.
     */
    public boolean isOrderTemplateBankContact() {
        // Passes name, IBAN, purpose, template name and amount to the provider.
        return DefaultContactProvider
              .matchesOrderTemplate(name, iban, verwendungszweck, vorlagenname, betrag);
    }

    /**
     * Returns true if this is a preferred contact.
     */
    public boolean isPreferred() {
        return haveFlag(IS_PREFERRED);
    }

    /**
     * Sets the preferrd.
     */
    public void setPreferred(boolean flag) {
        // Setting ORs the bit into the existing flags so other bits survive. Clearing leaves null
        // flags as null.
        if (flag) {
            setFlag(IS_PREFERRED);
        } else {
            clearFlag(IS_PREFERRED);
        }
    }

    private void setFlag(int flag) {
        // With null flags the result is just the given bit. For example, flags 4 with flag 1 gives
        // 5.
        flags = flags != null ? flag | flags : flag;
    }

    private void clearFlag(int flag) {
        // Masks the preferred bit out of the existing flags, so 5 becomes 4, and null stays null.
        flags = flags == null ? null : flags & ~IS_PREFERRED;
    }

    private boolean haveFlag(int flag) {
        // True only when every bit of flag is set, and null flags give false. For example, flags 5
        // with flag 1 gives true.
        return flags != null && (flags & flag) == flag;
    }

    /**
     * Builds a greenDAO query condition on the Flags column, using SqlCipherHelper's bitwise
     * condition with the EQ operator and the preferred bit.
     */
    public static WhereCondition makeIsPreferredCondition() {
        return new SqlCipherHelper.BitwiseCondition(BankkontaktDao.Properties.Flags,
                                                    SqlCipherHelper.BitOperator.EQ, IS_PREFERRED);
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The parameter flags shadows the field, so this.flags is needed to write the stored bits.
     * writeValue keeps a null id or null flags apart from real values. The write order must match
     * the Parcel constructor.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.bankname);
        dest.writeString(this.betrag);
        dest.writeString(this.bic);
        dest.writeString(this.blz);
        dest.writeString(this.iban);
        dest.writeString(this.kontonummer);
        dest.writeString(this.name);
        dest.writeString(this.verwendungszweck);
        dest.writeString(this.vorlagenname);
        dest.writeValue(this.flags);
        dest.writeString(this.objectId);
    }

    public static final Parcelable.Creator<Bankkontakt> CREATOR =
          new Parcelable.Creator<Bankkontakt>() {
              public Bankkontakt createFromParcel(Parcel source) {
                  return new Bankkontakt(source);
              }

              public Bankkontakt[] newArray(int size) {
                  return new Bankkontakt[size];
              }
          };

    @Override public String toString() {
        // Lists every field, id and flags included, after the "Bankkontakt{" prefix.
        StringBuilder sb = CategoryUiHelpers.newBuilder("Bankkontakt{");
        sb.append("id=").append(id);
        sb.append(", bankname='").append(bankname).append('\'');
        sb.append(", betrag='").append(betrag).append('\'');
        sb.append(", bic='").append(bic).append('\'');
        sb.append(", blz='").append(blz).append('\'');
        sb.append(", iban='").append(iban).append('\'');
        sb.append(", kontonummer='").append(kontonummer).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", verwendungszweck='").append(verwendungszweck).append('\'');
        sb.append(", vorlagenname='").append(vorlagenname).append('\'');
        sb.append(", flags='").append(flags).append('\'');
        sb.append(", objectId='").append(objectId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
