package app.db.query;

import androidx.room.h_2;

import app.db.query.d_2;
import l0.f_2;

/**
 * Adapter for inserting data using a prepared statement.
 * 
 * Provides a template method pattern for binding values to SQL insert statements.
 * Automatically manages statement lifecycle.
 * 
 * @param <T> the type of data to insert
 */
public abstract class InsertionAdapter<T> extends d_2 {
	public InsertionAdapter(h_2 dbCaptor) {
		super(dbCaptor);
	}

	/**
	 * Insert a single record.
	 * 
	 * @param entity the record to insert
	 */
	public final void insert(final T entity) {
		final f_2 stmt = a();
		try {
			bindValues(stmt, entity);
			stmt.d1();
		} finally {
			// f(stmt) runs in finally, so it is reached even when bindValues or d1 throws.
			f(stmt);
		}
	}

	/**
	 * Bind values from the entity to the SQL statement.
	 * 
	 * @param stmt the statement
	 * @param entity the record to insert
	 */
	protected abstract void bindValues(f_2 stmt, T entity);
}
