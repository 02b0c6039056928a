/*
 * Checks that InsertionAdapter writes a row through its bound statement and gives the shared
 * statement back even when bindValues throws. A small RoomDatabase subclass supplies the table.
 * The test inserts a failing value, then a good one, and compares the statements that were handed
 * out.
 */
package app.db.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.database.Cursor;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InsertionAdapterTest {
    /** The caller's database: one table, in memory, opened through the configured helper factory. */
    static class Db extends RoomDatabase {
        /**
         * No file name is set because config.name is null, and the callback creates the item table
         * when the helper first opens the database.
         */
        @Override protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
            return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                    .builder(config.context).name(config.name).callback(new SupportSQLiteOpenHelper.Callback(1) {
                        @Override public void onCreate(SupportSQLiteDatabase d) {
                            d.execSQL("CREATE TABLE item (id INTEGER PRIMARY KEY, name TEXT NOT NULL)");
                        }
                        @Override public void onUpgrade(SupportSQLiteDatabase d, int from, int to) { }
                    }).build());
        }
        /**
         * Invalidation tracking covers the one item table.
         */
        @Override protected InvalidationTracker createInvalidationTracker() { return new InvalidationTracker(this, "item"); }
        @Override public void clearAllTables() { }
    }

    @Test public void insertAddsTheRowAndReleasesTheStatementWhenBindingThrows() {
        Db db = new Db();
        // Runnable::run makes Room's queued work run on the calling thread, so the test never
        // waits on another executor.
        db.init(new DatabaseConfiguration(RuntimeEnvironment.getApplication(), null,
                new FrameworkSQLiteOpenHelperFactory(), new RoomDatabase.MigrationContainer(), null, true,
                RoomDatabase.JournalMode.TRUNCATE, Runnable::run, false, null));
        // Collects every statement passed to bindValues, one for each insert call.
        List<SupportSQLiteStatement> handedOut = new ArrayList<>();
        InsertionAdapter<String> adapter = new InsertionAdapter<String>(db) {
            @Override protected String createQuery() { return "INSERT INTO item (name) VALUES (?)"; }
            @Override protected void bindValues(SupportSQLiteStatement stmt, String name) {
                handedOut.add(stmt);
                // An empty name throws before anything is bound, which is the failure the first
                // insert relies on.
                if (name.isEmpty()) throw new IllegalArgumentException("no name");
                stmt.bindString(1, name);
            }
        };

        try {
            adapter.insert("");
            fail("binding should throw");
        } catch (IllegalArgumentException expected) { }
        adapter.insert("lamp");

        // Released after the throw, so the next insert gets the shared statement back, not a new one.
        assertSame(handedOut.get(0), handedOut.get(1));
        // Exactly one row exists, so the failed insert wrote nothing.
        try (Cursor cursor = db.getOpenHelper().getReadableDatabase().query("SELECT name FROM item")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("lamp", cursor.getString(0));
        }
        // Closes the helper that the test opened through the configuration.
        db.getOpenHelper().close();
    }
}
