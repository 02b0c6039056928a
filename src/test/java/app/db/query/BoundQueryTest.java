/*
 * Tests BoundQuery, a SQL string with argument slots that obtain takes from, and recycle returns
 * to, a static pool keyed by capacity. The first test runs bound queries against a real SQLite
 * table, including a recycled query reused for fewer arguments. The second test checks how obtain
 * picks from the pool and how recycle keeps and trims it.
 */
package app.db.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BoundQueryTest {
    /**
     * The pool is static, so each test starts from an empty one; it is cleared while holding the
     * pool's monitor.
     */
    @Before public void clearPool() {
        synchronized (BoundQuery.pool) { BoundQuery.pool.clear(); }
    }

    @Test public void boundValuesSelectTheRowsAndARecycledQueryBindsOnlyItsArguments() throws Exception {
        SupportSQLiteDatabase db = new FrameworkSQLiteOpenHelperFactory().create(
                SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
                        .callback(new SupportSQLiteOpenHelper.Callback(1) {
                            @Override public void onCreate(SupportSQLiteDatabase d) { }
                            @Override public void onUpgrade(SupportSQLiteDatabase d, int from, int to) { }
                        }).build()).getWritableDatabase();
        db.execSQL("CREATE TABLE t (id INTEGER, name TEXT, score REAL, data BLOB)");
        db.execSQL("INSERT INTO t VALUES (1,'a',1.5,x'01'),(2,'b',2.5,x'02'),(3,'c',3.5,x'03'),"
                + "(4,'d',4.5,x'04'),(5,'e',5.5,NULL)");

        // Each of the first four arguments matches one row (ids 1 to 4); the fifth is bound to
        // NULL, so "? IS NOT NULL" is false and row 5, whose data is NULL, is not selected.
        BoundQuery query = BoundQuery.obtain("SELECT id FROM t WHERE id = ? OR name = ? OR score = ?"
                + " OR data = ? OR ? IS NOT NULL ORDER BY id", 5);
        query.bindLong(1, 1);
        query.bindString(2, "b");
        query.bindDouble(3, 3.5);
        query.bindBlob(4, new byte[] {4});
        query.bindNull(5);
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), ids(db.query(query)));

        // The pooled capacity-5 query comes back for 2 arguments; the statement has only 2 slots.
        query.recycle();
        BoundQuery reused = BoundQuery.obtain("SELECT id FROM t WHERE name = ? AND id = ?", 2);
        // Capacity 5 is the smallest pooled capacity of at least 2, so the same object comes back.
        assertSame(query, reused);
        reused.bindString(1, "e");
        reused.bindLong(2, 5);
        assertEquals(Arrays.asList(5L), ids(db.query(reused)));
        db.close();
    }

    @Test public void poolTakesTheCeilingKeepsOnePerCapacityAndTrimsTheLargest() {
        BoundQuery four = BoundQuery.obtain("q", 4), eight = BoundQuery.obtain("q", 8);
        four.recycle();
        eight.recycle();
        // The request for 5 takes the ceiling entry, capacity 8, rather than 4, and then reports 5
        // arguments and the new SQL; only capacity 4 stays pooled.
        BoundQuery taken = BoundQuery.obtain("SELECT ?", 5);
        assertSame(eight, taken);
        assertEquals(5, taken.getArgCount());
        assertEquals("SELECT ?", taken.getSql());
        assertEquals(Arrays.asList(4), new ArrayList<>(BoundQuery.pool.keySet()));

        BoundQuery first = BoundQuery.obtain("q", 9), second = BoundQuery.obtain("q", 9);
        first.recycle();
        second.recycle();
        // Two recycled queries of the same capacity leave only the later one pooled, so the pool
        // holds capacities 4 and 9.
        assertSame(second, BoundQuery.pool.get(9));
        assertEquals(2, BoundQuery.pool.size());

        BoundQuery.pool.clear();
        List<BoundQuery> made = new ArrayList<>();
        for (int capacity = 1; capacity <= 16; capacity++) made.add(BoundQuery.obtain("q", capacity));
        for (int i = 0; i < 15; i++) made.get(i).recycle();
        assertEquals(15, BoundQuery.pool.size());
        made.get(15).recycle();
        // Fifteen pooled entries are kept, but the sixteenth recycle trims the largest capacities
        // until only 1 to 10 remain.
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), new ArrayList<>(BoundQuery.pool.keySet()));
    }

    private static List<Long> ids(Cursor cursor) {
        List<Long> ids = new ArrayList<>();
        // Try-with-resources on the existing variable closes the cursor even if reading it fails.
        try (cursor) {
            while (cursor.moveToNext()) ids.add(cursor.getLong(0));
        }
        return ids;
    }
}
