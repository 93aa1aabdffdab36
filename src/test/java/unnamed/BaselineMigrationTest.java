package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;

import de.welnezo.finanzassistent.model.DatabaseHelper;
import de.welnezo.finanzassistent.model.DatabaseMigrationUtil;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaselineMigrationTest {

    @Test
    public void oldKontoTableGetsSortOrderAndKeepsItsRows() {
        SQLiteDatabase db = SQLiteDatabase.create(null, "");
        db.execSQL(DatabaseHelper.getCreateStatement(3, "KONTO"));
        db.execSQL("INSERT INTO KONTO(KONTO_NR, 'ORDER') VALUES(?, ?)", new Object[]{"4711", 5});

        new BaselineMigration().migrate(db);
        // A second run finds no ORDER column and leaves the table as it is.
        new BaselineMigration().migrate(db);

        assertFalse(DatabaseMigrationUtil.doesColumnExists(db, "KONTO", "ORDER"));
        Cursor cursor = db.rawQuery("SELECT KONTO_NR, SORT_ORDER FROM KONTO", null);
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("4711", cursor.getString(0));
        assertEquals(5, cursor.getInt(1));
        cursor.close();
    }
}
