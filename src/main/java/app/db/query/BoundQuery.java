package app.db.query;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

/**
 * A bound query implementation optimized for reuse via object pooling.
 *
 * <p>
 * Provides methods to bind parameters of different types and to forward the
 * bound values to a {@link SupportSQLiteProgram} implementation. Instances may be
 * returned to an internal pool via {@link #recycle()} for reuse.
 * </p>
 *
 * <b>Thread safety:</b> this class is not thread-safe. Pooled access is synchronized.
 */
public class BoundQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
	/**
	 * Keyed by capacity, so the pool holds at most one instance per capacity. Every access
	 * synchronizes on this map.
	 */
	static final TreeMap<Integer, BoundQuery> pool = new TreeMap<>();

	/**
	 * The maximum argument index supported by this query instance.
	 */
	final int capacity;
	final long[] longs;
	final double[] doubles;
	final String[] strings;
	final byte[][] blobs;
	private final int[] types;
	private volatile String sql;
	int argCount;

	private BoundQuery(final int capacity) {
		this.capacity = capacity;
		// Slots are 1-based, so each array has capacity + 1 entries and index 0 is never read.
		this.types = new int[capacity + 1];
		this.longs = new long[capacity + 1];
		this.doubles = new double[capacity + 1];
		this.strings = new String[capacity + 1];
		this.blobs = new byte[capacity + 1][];
	}

	/**
	 * Obtain a recycled {@code BoundQuery} from the global pool or create a new
	 * one if none suitable is available.
	 *
	 * @param query the SQL query string to bind to the instance
	 * @param capacity the argument capacity required (index counts up to this
	 *                 value)
	 * @return a {@code BoundQuery} initialized with the supplied SQL and capacity
	 */
	public static BoundQuery obtain(final String query, final int capacity) {
		synchronized (pool) {
			// Picks the smallest pooled instance whose capacity is at least the request. With 4
			// and 8 pooled, a request for 5 takes the 8 and binds 5 arguments.
			final Map.Entry<Integer, BoundQuery> entry = pool.ceilingEntry(capacity);

			if (entry != null) {
				pool.remove(entry.getKey());
				final BoundQuery boundQuery = entry.getValue();
				boundQuery.init(query, capacity);
				return boundQuery;
			}
		}

		// Built outside the lock, since a new instance is not in the pool until recycled.
		final BoundQuery boundQuery = new BoundQuery(capacity);
		boundQuery.init(query, capacity);
		return boundQuery;
	}

	private static void trimPool() {
		// Only called with the pool lock held. Past 15 entries, the largest capacities are dropped
		// until 10 remain, so 16 entries lose 6.
		if (pool.size() > 15) {
			int removals = pool.size() - 10;
			final Iterator<Integer> iter = pool.descendingKeySet().iterator();

			while (removals-- > 0) {
				iter.next();
				iter.remove();
			}
		}
	}

	/**
	 * Return this instance to the global pool so it may be reused.
	 * <p>
	 * After calling this method the instance must not be used by calling code.
	 */
	public void recycle() {
		synchronized (pool) {
			// A pooled instance with the same capacity is replaced and dropped.
			pool.put(capacity, this);
			trimPool();
		}
	}

	@Override
	public String getSql() { return this.sql; }

	@Override
	public int getArgCount() { return this.argCount; }

	@Override
	public void clearBindings() {
		java.util.Arrays.fill(this.types, 0);
	}

	@Override
	public void close() { }

	@Override
	public void bindNull(final int index) { this.types[index] = 1; }

	@Override
	public void bindLong(final int index, final long value) {
		this.types[index] = 2;
		this.longs[index] = value;
	}

	@Override
	public void bindDouble(final int index, final double value) {
		this.types[index] = 3;
		this.doubles[index] = value;
	}

	@Override
	public void bindString(final int index, final String value) {
		this.types[index] = 4;
		this.strings[index] = value;
	}

	@Override
	public void bindBlob(final int index, final byte[] value) {
		this.types[index] = 5;
		this.blobs[index] = value;
	}

	/** Forward the bound values to the provided callback. */
	@Override
	public void bindTo(final SupportSQLiteProgram callback) {
		// Replays slots 1 through argCount in order. A slot tagged 0 matches no case and sends
		// nothing.
		for (int i = 1; i <= this.argCount; i++) {
			int type = this.types[i];

			// Tags 1 to 5 are set by bindNull, bindLong, bindDouble, bindString and bindBlob, and each value is read from the array
			// its tag names.
			switch (type) {
			case 1:
				callback.bindNull(i);
				break;

			case 3:
				callback.bindDouble(i, this.doubles[i]);
				break;

			case 2:
				callback.bindLong(i, this.longs[i]);
				break;

			case 4:
				callback.bindString(i, this.strings[i]);
				break;

			case 5:
				callback.bindBlob(i, this.blobs[i]);
				break;
			}
		}
	}

	/**
	 * Initialize internal state for reuse.
	 *
	 * @param query SQL query string
	 * @param argCount number of bound arguments
	 */
	void init(final String query, final int argCount) {
		this.sql = query;
		this.argCount = argCount;
	}
}
