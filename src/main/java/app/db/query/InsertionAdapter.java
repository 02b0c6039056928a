package app.db.query;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

/**
 * Adapter for inserting data using a prepared statement.
 * 
 * Provides a template method pattern for binding values to SQL insert statements.
 * Automatically manages statement lifecycle.
 * 
 * @param <T> the type of data to insert
 */
public abstract class InsertionAdapter<T> extends SharedSQLiteStatement {
	public InsertionAdapter(RoomDatabase database) {
		super(database);
	}

	/**
	 * Insert a single record.
	 * 
	 * @param entity the record to insert
	 */
	public final void insert(final T entity) {
		final SupportSQLiteStatement stmt = acquire();
		try {
			bindValues(stmt, entity);
			stmt.executeInsert();
		} finally {
			// release(stmt) runs in finally, so it is reached even when bindValues or executeInsert throws.
			release(stmt);
		}
	}

	/**
	 * Bind values from the entity to the SQL statement.
	 * 
	 * @param stmt the statement
	 * @param entity the record to insert
	 */
	protected abstract void bindValues(SupportSQLiteStatement stmt, T entity);
}
