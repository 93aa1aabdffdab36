/*
 * Puts three kinds of booking behind one record with amount, saving target id and date: a
 * SavingTargetTransaction, its copy, or an Umsatz. Each constructor fills exactly one of umsatzId,
 * transactionId and copyId and caches the matching entity. The getters return null for the other
 * two kinds and reload the entity through its DAO when only the id is known. Records sort by date
 * and pass through a Parcel as ids and a timestamp only.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import de.welnezo.finanzassistent.core.App;
import de.welnezo.finanzassistent.model.SavingTargetTransaction;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopy;
import de.welnezo.finanzassistent.model.SavingTargetTransactionCopyDao;
import de.welnezo.finanzassistent.model.SavingTargetTransactionDao;
import de.welnezo.finanzassistent.model.Umsatz;
import de.welnezo.finanzassistent.model.UmsatzDao;

import java.util.Calendar;
import java.util.Date;

/**
 * Comparable is raw here, so compareTo casts its argument and throws ClassCastException for
 * anything that is not a TransactionRecord.
 */
public class TransactionRecord implements Comparable, Parcelable {

  public Double amount;
  public Long savingTargetId;
  public Long umsatzId;
  public Long transactionId;
  public Long copyId;
  public Date date;

  public Umsatz umsatz;
  public SavingTargetTransaction transaction;
  public SavingTargetTransactionCopy transactionCopy;

  public TransactionRecord(SavingTargetTransaction t) {
    amount = t.getAmount();
    savingTargetId = t.getSavingTargetId();
    umsatzId = null;
    transactionId = t.getId();
    copyId = null;
    date = t.getDate();

    umsatz = null;
    transaction = t;
    transactionCopy = null;
  }

  public TransactionRecord(SavingTargetTransactionCopy tc) {
    amount = tc.getAmount();
    savingTargetId = tc.getSavingTargetId();
    umsatzId = null;
    transactionId = null;
    copyId = tc.getId();
    date = tc.getDate();

    umsatz = null;
    transaction = null;
    transactionCopy = tc;
  }

  public TransactionRecord(Umsatz u) {
    amount = u.getBetrag();
    savingTargetId = u.getSavingTargetId();
    umsatzId = u.getId();
    transactionId = null;
    copyId = null;
    date = u.getBuchungstag();
    if(u.getImportDatum() != null) {
      // keep the booking day, but take the time of day from the import date
      Calendar buchungs = DateUtils2.toCalendar(u.getImportDatum());
      Calendar cal = DateUtils2.toCalendar(date);
      // For example, a booking day at 00:00 with an import time of 14:30:05.120 becomes that
      // booking day at 14:30:05.120. Records of the same day then order by when they were
      // imported.
      cal.set(Calendar.HOUR_OF_DAY, buchungs.get(Calendar.HOUR_OF_DAY));
      cal.set(Calendar.MINUTE, buchungs.get(Calendar.MINUTE));
      cal.set(Calendar.SECOND, buchungs.get(Calendar.SECOND));
      cal.set(Calendar.MILLISECOND, buchungs.get(Calendar.MILLISECOND));
      date = cal.getTime();
    }

    umsatz = u;
    transaction = null;
    transactionCopy = null;
  }

  public Umsatz getUmsatz() {
    // A record built from another kind has no umsatzId and returns null without a lookup.
    // Otherwise the first call loads the entity through UmsatzDao, and later calls reuse the
    // cached object.
    if(umsatzId == null) {
      return null;
    } else if(umsatz == null) {
      umsatz = App.get(UmsatzDao.class).load(umsatzId);
    }

    return umsatz;
  }

  @Override
  public int compareTo(Object o) {
    TransactionRecord other = (TransactionRecord) o;
    if(date == null || other.date == null) {
      // Null dates sort before any set date, and two null dates compare equal. For example, null
      // against a set date gives -1.
      return date == null ? (other.date == null ? 0 : -1) : 1;
    }
    return date.compareTo(other.date);
  }

  public SavingTargetTransactionCopy getTransactionCopy() {
    if(copyId == null) {
      return null;
    } else if(transactionCopy == null) {
      transactionCopy = App.get(SavingTargetTransactionCopyDao.class).load(copyId);
    }

    return transactionCopy;
  }

  public SavingTargetTransaction getTransaction() {
    if(transactionId == null) {
      return null;
    } else if(transaction == null) {
      transaction = App.get(SavingTargetTransactionDao.class).load(transactionId);
    }

    return transaction;
  }

  @Override
  public int describeContents() {
    // None of the written values is a file descriptor, so no content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // writeValue tags each boxed value with its type, so null amounts and ids survive the round
    // trip.
    dest.writeValue(amount);
    dest.writeValue(savingTargetId);
    dest.writeValue(umsatzId);
    dest.writeValue(transactionId);
    dest.writeValue(copyId);
    // A missing date is written as -1, which the Parcel constructor turns back into null.
    dest.writeLong(date != null ? date.getTime() : -1);
  }

  /**
   * Reads in exactly the order writeToParcel writes. Entity references stay null here, and
   * getUmsatz, getTransaction and getTransactionCopy reload them from their ids.
   */
  private TransactionRecord(Parcel in) {
    amount = (Double) in.readValue(Double.class.getClassLoader());
    savingTargetId = (Long) in.readValue(Long.class.getClassLoader());
    umsatzId = (Long) in.readValue(Long.class.getClassLoader());
    transactionId = (Long) in.readValue(Long.class.getClassLoader());
    copyId = (Long) in.readValue(Long.class.getClassLoader());
    long tmpDate = in.readLong();
    date = tmpDate == -1 ? null : new Date(tmpDate);
  }

  /**
   * Parcelable readers look up this field by name to rebuild records through the private Parcel
   * constructor.
   */
  public static final Creator<TransactionRecord> CREATOR = new Creator<TransactionRecord>() {
    @Override
    public TransactionRecord createFromParcel(Parcel source) {
      return new TransactionRecord(source);
    }

    @Override
    public TransactionRecord[] newArray(int size) {
      return new TransactionRecord[size];
    }
  };
}
