/*
 * Reads one row of prognosis data from an Android Cursor into final, nullable fields.
 */
package unnamed;

import android.database.Cursor;

import java.util.Date;

public class PrognosisRows {

  /**
   * Holds the cursor's current row; each field is null when its column holds SQL NULL.
   */
  public static final class PrognosisRow {

    public final Long rowId;

    public final Double amount;

    public final Date dateOfFirstTransaction;

    public final String name;

    public final Integer period;

    public final Integer prognosisType;

    public final Boolean isProvidedBySystem;

    public final Long categoryId;

    public final Long filterId;

    /**
     * Looks up every column by name, so column order in the query does not matter; the cursor must
     * be positioned on a row and contain all nine columns.
     */
    public PrognosisRow(Cursor cursor) {
      int rowId_ = cursor.getColumnIndex("_id");
      int amount_ = cursor.getColumnIndex("AMOUNT");
      int dateOfFirstTransaction_ = cursor.getColumnIndex("DATE_OF_FIRST_TRANSACTION");
      int name_ = cursor.getColumnIndex("NAME");
      int period_ = cursor.getColumnIndex("PERIOD");
      int prognosisType_ = cursor.getColumnIndex("PROGNOSIS_TYPE");
      int isProvidedBySystem_ = cursor.getColumnIndex("IS_PROVIDED_BY_SYSTEM");
      int categoryId_ = cursor.getColumnIndex("CATEGORY_ID");
      int filterId_ = cursor.getColumnIndex("FILTER_ID");

      this.rowId = cursor.isNull(rowId_) ? null : cursor.getLong(rowId_);
      this.amount = cursor.isNull(amount_) ? null : cursor.getDouble(amount_);
      // The column holds milliseconds since the epoch.
      this.dateOfFirstTransaction =
          cursor.isNull(dateOfFirstTransaction_) ? null : new Date(cursor.getLong(dateOfFirstTransaction_));
      this.name = cursor.isNull(name_) ? null : cursor.getString(name_);
      this.period = cursor.isNull(period_) ? null : cursor.getInt(period_);
      this.prognosisType = cursor.isNull(prognosisType_) ? null : cursor.getInt(prognosisType_);
      // Only the value 1 reads as true; any other non-null number reads as false.
      this.isProvidedBySystem = cursor.isNull(isProvidedBySystem_) ? null
          :
          cursor.getInt(isProvidedBySystem_) == 1;
      this.categoryId = cursor.isNull(categoryId_) ? null : cursor.getLong(categoryId_);
      this.filterId = cursor.isNull(filterId_) ? null : cursor.getLong(filterId_);
    }
  }
}
