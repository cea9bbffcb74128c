/*
 * Stores string pairs in one SQLite table through StoreDatabaseHelper. Each operation opens the
 * database and closes it in a finally block. put rejects empty keys or values, updates when get
 * finds the key, and otherwise inserts only within maxSize. Results are 1 for success and 0
 * otherwise; get returns null when the key is absent or on error.
 */
package com.ads.view;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import strings.ResourceStrings;

final class KeyValueStore {

	SQLiteDatabase db;
	private Cursor cursor;
	private Context context;
	private String name;
	/**
	 * A limit of 1048576 compared against the database file length. It limits new inserts only,
	 * not updates.
	 */
	long maxSize = 1024L * 1024;

	KeyValueStore(final Context context, final String name) {
		this.context = context;
		this.name = name;
	}

	private void open() {
		if (this.db == null) {
			final StoreDatabaseHelper databaseHelper = new StoreDatabaseHelper(this.context, this.name);
			this.db = databaseHelper.getWritableDatabase();
		}
	}

	private int insert(final String key, final String value) {
		try {
			open();

			final ContentValues insertValues = new ContentValues();
			insertValues.put(ResourceStrings.get(1142), key);
			insertValues.put(ResourceStrings.get(1136), value);

			final long dbInsert = this.db.insert(ResourceStrings.get(1111), null, insertValues);

			return dbInsert == -1 ? 0 : 1;
		} catch (Exception e) {
			return 0;
		} finally {
			close();
		}
	}

	private void close() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (db != null) {
			db.close();
			db = null;
		}
	}

	private int update(final String key, final String value) {
		try {
			open();

			final ContentValues updateValues = new ContentValues();
			updateValues.put(ResourceStrings.get(1136), value);

			final int rowsUpdatedCount = this.db.update(ResourceStrings.get(1111), updateValues, ResourceStrings.get(1142) + "=?", new String[] { key });

			return rowsUpdatedCount <= 0 ? 0 : 1;
		} catch (Exception e) {
			return 0;
		} finally {
			close();
		}
	}

	final synchronized int put(final String key, final String value) {
		if (key == null || key.length() == 0) {
			return 0;
		} else if (value == null || value.length() == 0) {
			return 0;
		} else {
			// Java locks are reentrant, so put can call the synchronized get. get closes the
			// database before insert or update reopens it.
			final String existing = get(key);
			if (existing == null) {
				final File dbFile = this.context.getDatabasePath(this.name);
				final long dbFileLength = dbFile.length();
				final int keyLength = key.length();
				final int valueLength = value.length();
				// Example: a 1040000-byte file plus a 5-character key and a 10000-character value
				// gives 1050005, which exceeds 1048576, so put returns 0.
				if (dbFileLength + keyLength + valueLength > this.maxSize) {
					return 0;
				} else {
					return insert(key, value);
				}
			} else {
				return update(key, value);
			}
		}
	}

	final synchronized String get(final String key) {
		if (key == null || key.length() == 0) {
			return null;
		}
		try {
			open();

			this.cursor = this.db.query(ResourceStrings.get(1111), null, ResourceStrings.get(1142) + "=?", new String[] { key }, null, null, null);
			this.cursor.moveToFirst();

			final int rowCount = this.cursor.getCount();
			if (rowCount == 0) {
				return null;
			} else if (!this.cursor.isAfterLast()) {
				// Column 1 is read as the key and column 2 as the value. A null key column yields
				// null.
				final String keyResult = this.cursor.getString(1);
				if (keyResult != null) {
					return this.cursor.getString(2);
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			close();
		}
		return null;
	}
}
