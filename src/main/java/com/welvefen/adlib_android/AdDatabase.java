/*
 * Keeps local SQLite storage for ads: one shared instance per database name runs a fixed set of
 * statements to build its tables, then offers insert, lookup, update and delete helpers for ad
 * records, key-value pairs, download entries and image blobs. Every statement, column name and map
 * key comes from the strings2 table, built once in the static initializer, so methods differ
 * mainly in which index they pick and how they bind arguments. Writers such as insertAd and
 * saveKeyValue pass text through AdConfig.encode, and their readers getLatestAd and getKeyValueMap
 * pass it back through AdConfig.decode. insertAd, insertAdWithKey and saveImage each keep their
 * table near 20 rows by deleting the first row a query returns.
 */
package com.welvefen.adlib_android;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welvefen.download.DownloadInfo;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Database for ads
 */
public final class AdDatabase extends DatabaseHelper {

	/**
	 * Map keys used for the per-row maps built by getRecordMap, and KEY_URL also by getAdMap and
	 * insertAdMap; like the other constants here they are set in the static initializer.
	 */
	public static final String KEY_TITLE;
	public static final String KEY_CONTENT;
	/**
	 * Database name used by getInstance when the caller passes a null name.
	 */
	public static final String DB_NAME;
	public static final String KEY_ID;
	public static final String KEY_TIME;
	public static final String KEY_URL;

	/**
	 * Holds the 117 decoded strings. Entries passed to execSQL or rawQuery serve as statement
	 * text, while others serve as column names, map keys, a charset name or a date pattern.
	 * Methods refer to them only by index, so moving an entry changes what every user of that
	 * index does.
	 */
	private static final String[] strings2;

	/**
	 * Instance returned for a null name; it is created on first use and kept for the life of the
	 * process.
	 */
	private static AdDatabase defaultInstance = null;
	/**
	 * Instance returned for any non-null name. Only one is kept, so the first non-null name
	 * requested decides which database it opens, and later calls with other names get that same
	 * instance.
	 */
	private static AdDatabase namedInstance = null;

	/**
	 * Synchronized on the class, so two threads cannot both see a null field and build two
	 * instances. A SQLException from the constructor reaches the caller, and the field stays null,
	 * so the next call tries again.
	 */
	public static synchronized AdDatabase getInstance(Context context, String dbName) {
		if (dbName != null) {
			try {
				if (namedInstance == null) {
					namedInstance = new AdDatabase(context, dbName, (byte) 0);
				}
			} catch (SQLException e) {
				throw e;
			}
			return namedInstance;
		} else {
			try {
				if (defaultInstance == null) {
					defaultInstance = new AdDatabase(context, DB_NAME, (byte) 0);
				}
			} catch (SQLException e) {
				throw e;
			}
			return defaultInstance;
		}
	}

	private AdDatabase(Context context, String dbName) {
		super(context, dbName);
	}

	/**
	 * The byte argument only selects this overload; it chains to the plain constructor and then
	 * runs onCreate against the writable database, so the table statements run whenever a shared
	 * instance is first built.
	 */
	private AdDatabase(Context context, String dbName, byte unused) {
		this(context, dbName);
		onCreate(getWritableDatabase());
	}

	static {
		// Entries are filled into a local array and published to strings2 only at the end, so
		// strings2 is set once, with every entry present, before any instance method can read it.
		String[] values = new String[117];
		// Each value is built by toChars2 followed by decode; the six public constants are
		// produced first, then the indexed entries 0 to 116.
		KEY_TITLE = decode(toChars2(""));
		KEY_CONTENT = decode(toChars2(""));
		DB_NAME = decode(toChars2(""));
		KEY_ID = decode(toChars2(""));
		KEY_TIME = decode(toChars2(""));
		KEY_URL = decode(toChars2(""));
		values[0] = decode(toChars2(""));
		values[1] = decode(toChars2(""));
		values[2] = decode(toChars2(""));
		values[3] = decode(toChars2(""));
		values[4] = decode(toChars2(""));
		values[5] = decode(toChars2(""));
		values[6] = decode(toChars2(""));
		values[7] = decode(toChars2(""));
		values[8] = decode(toChars2(""));
		values[9] = decode(toChars2(""));
		values[10] = decode(toChars2(""));
		values[11] = decode(toChars2(""));
		values[12] = decode(toChars2(""));
		values[13] = decode(toChars2(""));
		values[14] = decode(toChars2(""));
		values[15] = decode(toChars2(""));
		values[16] = decode(toChars2(""));
		values[17] = decode(toChars2(""));
		values[18] = decode(toChars2(""));
		values[19] = decode(toChars2(""));
		values[20] = decode(toChars2(""));
		values[21] = decode(toChars2(""));
		values[22] = decode(toChars2(""));
		values[23] = decode(toChars2(""));
		values[24] = decode(toChars2(""));
		values[25] = decode(toChars2(""));
		values[26] = decode(toChars2(""));
		values[27] = decode(toChars2(""));
		values[28] = decode(toChars2(""));
		values[29] = decode(toChars2(""));
		values[30] = decode(toChars2(""));
		values[31] = decode(toChars2(""));
		values[32] = decode(toChars2(""));
		values[33] = decode(toChars2(""));
		values[34] = decode(toChars2(""));
		values[35] = decode(toChars2(""));
		values[36] = decode(toChars2(""));
		values[37] = decode(toChars2(""));
		values[38] = decode(toChars2(""));
		values[39] = decode(toChars2(""));
		values[40] = decode(toChars2(""));
		values[41] = decode(toChars2(""));
		values[42] = decode(toChars2(""));
		values[43] = decode(toChars2(""));
		values[44] = decode(toChars2(""));
		values[45] = decode(toChars2(""));
		values[46] = decode(toChars2(""));
		values[47] = decode(toChars2(""));
		values[48] = decode(toChars2(""));
		values[49] = decode(toChars2(""));
		values[50] = decode(toChars2(""));
		values[51] = decode(toChars2(""));
		values[52] = decode(toChars2(""));
		values[53] = decode(toChars2(""));
		values[54] = decode(toChars2(""));
		values[55] = decode(toChars2(""));
		values[56] = decode(toChars2(""));
		values[57] = decode(toChars2(""));
		values[58] = decode(toChars2(""));
		values[59] = decode(toChars2(""));
		values[60] = decode(toChars2(""));
		values[61] = decode(toChars2(""));
		values[62] = decode(toChars2(""));
		values[63] = decode(toChars2(""));
		values[64] = decode(toChars2(""));
		values[65] = decode(toChars2(""));
		values[66] = decode(toChars2(""));
		values[67] = decode(toChars2(""));
		values[68] = decode(toChars2(""));
		values[69] = decode(toChars2(""));
		values[70] = decode(toChars2(""));
		values[71] = decode(toChars2(""));
		values[72] = decode(toChars2(""));
		values[73] = decode(toChars2(""));
		values[74] = decode(toChars2(""));
		values[75] = decode(toChars2(""));
		values[76] = decode(toChars2(""));
		values[77] = decode(toChars2(""));
		values[78] = decode(toChars2(""));
		values[79] = decode(toChars2(""));
		values[80] = decode(toChars2(""));
		values[81] = decode(toChars2(""));
		values[82] = decode(toChars2(""));
		values[83] = decode(toChars2(""));
		values[84] = decode(toChars2(""));
		values[85] = decode(toChars2(""));
		values[86] = decode(toChars2(""));
		values[87] = decode(toChars2(""));
		values[88] = decode(toChars2(""));
		values[89] = decode(toChars2(""));
		values[90] = decode(toChars2(""));
		values[91] = decode(toChars2(""));
		values[92] = decode(toChars2(""));
		values[93] = decode(toChars2(""));
		values[94] = decode(toChars2(""));
		values[95] = decode(toChars2(""));
		values[96] = decode(toChars2(""));
		values[97] = decode(toChars2(""));
		values[98] = decode(toChars2(""));
		values[99] = decode(toChars2(""));
		values[100] = decode(toChars2(""));
		values[101] = decode(toChars2(""));
		values[102] = decode(toChars2(""));
		values[103] = decode(toChars2(""));
		values[104] = decode(toChars2(""));
		values[105] = decode(toChars2(""));
		values[106] = decode(toChars2(""));
		values[107] = decode(toChars2(""));
		values[108] = decode(toChars2(""));
		values[109] = decode(toChars2(""));
		values[110] = decode(toChars2(""));
		values[111] = decode(toChars2(""));
		values[112] = decode(toChars2(""));
		values[113] = decode(toChars2(""));
		values[114] = decode(toChars2(""));
		values[115] = decode(toChars2(""));
		values[116] = decode(toChars2(""));
		strings2 = values;
	}

	/**
	 * The nine statements run in a fixed order inside one try, so an exception from any of them
	 * stops the rest and is only printed; the caller gets no signal that a step failed.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		AdLog.trace();
		try {
			db.execSQL(strings2[37]);
			db.execSQL(strings2[40]);
			db.execSQL(strings2[39]);
			db.execSQL(strings2[41]);
			db.execSQL(strings2[35]);
			db.execSQL(strings2[38]);
			db.execSQL(strings2[36]);
			db.execSQL(strings2[43]);
			db.execSQL(strings2[42]);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs its nine statements with no try, so a failure propagates to the caller and skips the
	 * closing onCreate, which rebuilds the tables after them.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db) {
		db.execSQL(strings2[74]);
		db.execSQL(strings2[72]);
		db.execSQL(strings2[76]);
		db.execSQL(strings2[75]);
		db.execSQL(strings2[79]);
		db.execSQL(strings2[73]);
		db.execSQL(strings2[78]);
		db.execSQL(strings2[77]);
		db.execSQL(strings2[80]);
		onCreate(db);
	}

	/**
	 * Inserts a record unless a record with the same title is already counted.
	 */
	public final void insertRecord(long _id, String title, String content, boolean displayed, String placeholder, String type) {
		// The string built here is discarded, and AdLog.trace() is called with no arguments.
		new StringBuilder(strings2[8]).append(type).toString();
		AdLog.trace();
		SQLiteDatabase db = this.getWritableDatabase();
		// The title is bound as a parameter after the statement prefix. It is encoded first so
		// that it is compared with the stored, encoded form.
		String sql = strings2[9] + "?";
		Cursor cursor = db.rawQuery(sql, new String[] { AdConfig.encode(title) });
		int rows = 0;
		// The first column of the first row is read as the match count; an empty result leaves it
		// at 0, and the record is then inserted.
		if (cursor.moveToNext()) {
			rows = cursor.getInt(0);
		}
		cursor.close();
		if (rows == 0) {
			sql = strings2[7];
			try {
				// The bound values are the id, the encoded title, the content as given, the
				// displayed flag as 1 or 0, the encoded placeholder and the type. Only the flag
				// differs between the two branches.
				if (displayed) {
					db.execSQL(sql, new Object[] { _id, AdConfig.encode(title), content, 1, AdConfig.encode(placeholder), type });
				} else {
					db.execSQL(sql, new Object[] { _id, AdConfig.encode(title), content, 0, AdConfig.encode(placeholder), type });
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	public final void deleteById(long id) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(strings2[26], new Object[] { id });
	}

	/**
	 * Update or insert a k-v pair; key and value are stored encoded
	 */
	public final void saveKeyValue(String key, String value) {
		// Both key and value are encoded before binding, so readers must decode them, as
		// getKeyValueMap does.
		key = AdConfig.encode(key);
		value = AdConfig.encode(value);
		SQLiteDatabase db = this.getWritableDatabase();
		// The first statement is bound to the encoded key alone and the second to key and value.
		// Running them in this order gives the update-or-insert behaviour described above.
		db.execSQL(strings2[23], new Object[] { key });
		db.execSQL(strings2[24], new Object[] { key, value });
	}

	/**
	 * Binds the key as given, without AdConfig.encode, and returns the column value without
	 * AdConfig.decode; it returns null when the query yields no rows.
	 */
	public final String getValue(String key) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = strings2[6] + "?";
		Cursor cursor = db.rawQuery(sql, new String[] { key });
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			String s = cursor.getString(cursor.getColumnIndex(strings2[5]));
			cursor.close();
			return s;
		}
		cursor.close();
		return null;
	}

	/**
	 * Reads every row the statement returns into a map keyed by the strings2[95] column; a later
	 * row with the same key replaces an earlier one. Id and time are stored as decimal strings,
	 * title and content are decoded, and the URL column is kept as stored.
	 */
	public final HashMap getRecordMap() {
		HashMap result = new HashMap();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[90];
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			HashMap temp = new HashMap();
			temp.put(KEY_ID, Long.valueOf(cursor.getLong(cursor.getColumnIndex(strings2[93])))
					.toString());
			temp.put(KEY_TIME, Long.valueOf(cursor.getLong(cursor.getColumnIndex(strings2[92])))
					.toString());
			temp.put(KEY_TITLE, AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[94]))));
			temp.put(KEY_CONTENT, AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[91]))));
			temp.put(KEY_URL, cursor.getString(cursor.getColumnIndex(strings2[14])));
			result.put(cursor.getString(cursor.getColumnIndex(strings2[95])), temp);
		}
		cursor.close();
		return result;
	}

	/**
	 * Binds the content text unchanged as the single parameter.
	 */
	public final void insertRecord(String content) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[89];
		db.execSQL(sql, new Object[] { content });
	}

	public final void deleteRecordById(Long _id) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[50];
		db.execSQL(sql, new Object[] { _id });
	}

	public final void removeById(Long _id) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[104];
		db.execSQL(sql, new Object[] { _id });
	}

	public final void removeByKey(String key) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[97];
		db.execSQL(sql, new Object[] { key });
	}

	public final void deleteRecordByKey(String key) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[25];
		db.execSQL(sql, new Object[] { key });
	}

	/**
	 * Builds one AdField per row with three string fields; JsonArray.add returns the array that is
	 * kept, so its result is reassigned. Any exception ends the loop silently and returns the rows
	 * collected so far, or an empty array.
	 */
	public final JsonArray getRecordList() {
		JsonArray ja = new JsonArray();
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			String sql = strings2[88];
			Cursor cursor = db.rawQuery(sql, null);

			while (cursor.moveToNext()) {
				AdField meta = new AdField();
				meta.set(strings2[84], cursor.getString(cursor.getColumnIndex(strings2[85])));
				meta.set(strings2[86], cursor.getString(cursor.getColumnIndex(strings2[87])));
				meta.set(strings2[83], cursor.getString(cursor.getColumnIndex(strings2[55])));
				ja = ja.add(meta);
			}
			cursor.close();
		} catch (Exception e) {
		}
		return ja;
	}

	/**
	 * Inserts a row unless one with the given id already exists.
	 *
	 * @return true if the row already existed, otherwise false
	 */
	public final boolean insertIfAbsent(String _id, String categories, String posssibilities, String platform, String cur_max, String un_max,
			String source) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Counts rows matching the id; the first column of the first row is taken as the count,
		// and it stays 0 when no row comes back.
		String sql = strings2[53] + "?";
		Cursor cursor = db.rawQuery(sql, new String[] { _id });

		int rows = 0;
		if (cursor.moveToNext()) {
			rows = cursor.getInt(0);
		}
		cursor.close();
		if (rows == 0) {
			sql = strings2[102];
			try {
				// The possibilities text is rebuilt from its bytes in the platform default
				// charset, decoded with the charset named by strings2[13]. The last three values
				// are encoded, while id, categories and platform are bound as given.
				db.execSQL(sql, new Object[] { _id, new String(posssibilities.getBytes(), strings2[13]), categories, platform,
						AdConfig.encode(cur_max),
						AdConfig.encode(un_max),
						AdConfig.encode(source)
						});
			} catch (SQLException e) {
				// A failed insert returns false, the same as a successful one, so false only means
				// the row did not exist beforehand.
				e.printStackTrace();
				return false;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the first column of the first row is 0 or when the query returns no row at
	 * all.
	 */
	public final boolean isEmpty() {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[101];
		Cursor cursor = db.rawQuery(sql, null);
		int rows = 0;
		if (cursor.moveToNext()) {
			rows = cursor.getInt(0);
		}
		cursor.close();
		return rows == 0;
	}

	public final boolean isKeyMissing(String _id) {
		SQLiteDatabase db = this.getWritableDatabase();

		// The id text is appended directly to the statement prefix instead of being bound; the
		// method returns true when the counted value is 0.
		String sql = strings2[103] + _id + "";
		Cursor cursor = db.rawQuery(sql, null);
		int rows = 0;
		if (cursor.moveToNext()) {
			rows = cursor.getInt(0);
		}
		cursor.close();
		return rows == 0;
	}

	/**
	 * Decodes both columns of every row, so the map holds the plain keys and values passed to
	 * saveKeyValue; a duplicate decoded key keeps the last row read. The whole table is read on
	 * each call.
	 */
	public final HashMap getKeyValueMap() {
		HashMap result = new HashMap();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[65];
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			result.put(AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[56]))),
					AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[64])))
					);
		}
		cursor.close();
		return result;
	}

	/**
	 * The id is appended to the statement text. Each row becomes a DownloadInfo with identifier,
	 * id, progress, total and state only; the other fields keep their defaults.
	 */
	public final List getDownloadsByKey(String _id) {
		List adFiles = new ArrayList();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[70] + _id + "";
		Cursor cursor = db.rawQuery(sql, null);

		while (cursor.moveToNext()) {
			DownloadInfo adFile = new DownloadInfo();
			adFile.identifier = cursor.getString(cursor.getColumnIndex(strings2[12]));
			adFile.id = cursor.getInt(cursor.getColumnIndex(strings2[71]));
			adFile.progress = cursor.getInt(cursor.getColumnIndex(strings2[68]));
			adFile.total = cursor.getInt(cursor.getColumnIndex(strings2[66]));
			adFile.state = cursor.getInt(cursor.getColumnIndex(strings2[69]));
			adFiles.add(adFile);
			// Builds and discards a string, then traces, once per row.
			new StringBuilder(strings2[67]).append(adFile.state).toString();
			AdLog.trace();
		}
		cursor.close();
		return adFiles;
	}

	public final void deleteItemById(Long _id) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[96];
		db.execSQL(sql, new Object[] { _id });
	}

	public final void saveDownloadTime(String key) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = strings2[10];
		db.execSQL(sql, new Object[] { key });
	}

	/**
	 * Generate an adMap using ._id as key
	 */
	public final HashMap getAdMap() {
		HashMap result = new HashMap();
		SQLiteDatabase db = this.getReadableDatabase();

		String sql = strings2[33];
		Cursor cursor = db.rawQuery(sql, null);
		while (cursor.moveToNext()) {
			HashMap temp = new HashMap();
			temp.put(strings2[32],
					AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[29]))));
			temp.put(strings2[30],
					AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[12]))));
			temp.put(KEY_URL,
					AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[31]))));
			result.put(cursor.getLong(cursor.getColumnIndex(strings2[28])),
					temp);
			new StringBuilder(strings2[27]).append(Long.valueOf(cursor.getLong(cursor.getColumnIndex(strings2[28]))).toString())
					.append(cursor.getString(cursor.getColumnIndex(strings2[12]))).toString();
			AdLog.trace();
		}
		cursor.close();
		return result;
	}

	public final void insertAdMap(Long _id, HashMap ad) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[105];
		// Each map entry is cast to String and encoded; a non-String value throws
		// ClassCastException, and the fourth bound value is always 0.
		db.execSQL(sql, new Object[] { _id,
				AdConfig.encode((String) ad.get(strings2[32])),
				AdConfig.encode((String) ad.get(strings2[30])),
				0,
				AdConfig.encode((String) ad.get(KEY_URL))
				});
	}

	/**
	 * Stores an ad, replacing an earlier one with the same identifier; once 20
	 * rows are reached the first row is deleted.
	 */
	public final void insertAd(AdLauncher ad) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Runs the strings2[112] statement bound to the ad identifier before the size check, which
		// gives the replacement described above.
		db.execSQL(strings2[112], new Object[] { ad.identifier });

		Cursor cursor = db.rawQuery(strings2[110], null);
		if (cursor != null) {
			// The cap is checked before inserting: with 20 rows one is deleted, leaving 19, and
			// the insert brings the count back to 20. Only one row is removed per call, so a
			// larger table shrinks by one each time.
			if (cursor.getCount() >= 20) {
				cursor.moveToFirst();
				// The value of the first column of the first row is appended to the delete
				// statement text to choose the row.
				db.execSQL(strings2[113] + cursor.getString(0));
			}
		}
		cursor.close();

		// The data URI, package name, title and landing URL are encoded, the same four fields
		// getLatestAd decodes. Content, slot id and referrer are bound as given, and type and
		// subtype as Integers.
		db.execSQL(strings2[111], new Object[] { ad.adContent, ad.getSlotId(), AdConfig.encode(ad.getDataUri()), ad.getReferrer(),
				Integer.valueOf(ad.getType()), Integer.valueOf(ad.getSubType()), AdConfig.encode(ad.getPackageName()),
				AdConfig.encode(ad.getTitle()), AdConfig.encode(ad.getLandingUrl()) });
	}

	public final void insertAdWithKey(AdLauncher ad, String placeholder) {
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[49];
		Cursor cursor = db.rawQuery(sql, null);
		if (cursor != null) {
			// Same 20-row cap as insertAd, checked before inserting, but with no step that removes
			// an earlier copy of the ad.
			if (cursor.getCount() >= 20) {
				cursor.moveToFirst();
				db.execSQL(strings2[47] + cursor.getString(0));
			}
		}
		cursor.close();

		sql = strings2[48];
		// The global launcher state and the ad type are stored as decimal strings, next to the
		// content and the placeholder.
		db.execSQL(sql, new Object[] { ad.adContent, Integer.valueOf(AdLauncher.getState())
				.toString(), placeholder, Integer.valueOf(ad.getType()).toString() });
	}

	public final void saveDownloads(List downloads) {
		Iterator iterator = downloads.iterator();

		// Each item is written by its own statement, with no surrounding transaction, so an
		// exception partway leaves earlier items stored. An empty list writes nothing.
		while (iterator.hasNext()) {
			DownloadInfo adFile = (DownloadInfo) iterator.next();
			String sql = strings2[116];
			this.getWritableDatabase().execSQL(sql, new Object[] { adFile.identifier, adFile.id, adFile.progress, adFile.total, adFile.state });
		}
	}

	/**
	 * Get an download with given identifier
	 */
	public final DownloadInfo getDownload(String _id) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = strings2[46];

		// The identifier is bound as the only parameter.
		Cursor cursor = db.rawQuery(sql, new String[] { _id });
		int rows = 0;
		if (cursor != null) {
			rows = cursor.getCount();
			// A DownloadInfo is built only when exactly one row matches; zero or several rows give
			// null.
			if (rows == 1) {
				cursor.moveToFirst();
				DownloadInfo adFile = new DownloadInfo();
				adFile.id = cursor.getInt(cursor.getColumnIndex(strings2[45]));
				adFile.identifier = cursor.getString(cursor.getColumnIndex(strings2[12]));
				try {
					// The content is rebuilt from its default-charset bytes using the charset
					// named by strings2[13]; if that charset is unsupported, content keeps its
					// default value and the rest is still filled.
					adFile.content = new String(cursor.getString(cursor.getColumnIndex(strings2[16])).getBytes(), strings2[13]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				adFile.fileName = cursor.getString(cursor.getColumnIndex(strings2[21]));
				adFile.value = cursor.getString(cursor.getColumnIndex(strings2[5]));
				adFile.title = cursor.getString(cursor.getColumnIndex(strings2[19]));
				adFile.mime = cursor.getString(cursor.getColumnIndex(strings2[17]));
				adFile.path = cursor.getString(cursor.getColumnIndex(strings2[22]));
				adFile.extra = cursor.getString(cursor.getColumnIndex(strings2[18]));
				adFile.source = cursor.getString(cursor.getColumnIndex(strings2[14]));
				cursor.close();
				return adFile;
			}
			cursor.close();
		}
		return null;
	}

	public final boolean existsRecord(String _id) {
		boolean exists = false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Queries the same table that saveImage and getBlob use, with a selection bound to the
			// id. Any exception is printed, and the method then reports false.
			Cursor cursor = db.query(strings2[4], null, strings2[106], new String[] { _id }, null, null, null);
			if (cursor != null) {
				try {
					if (cursor.getCount() > 0) {
						exists = true;
					} else {
						exists = false;
					}
				} catch (Exception e) {
					throw e;
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A verbose message is logged for both outcomes before the flag is returned.
		if (exists) {
			try {
				AdLog.verbose(strings2[115]);
			} catch (Exception e) {
				throw e;
			}
		} else {
			AdLog.verbose(strings2[114]);
		}
		return exists;
	}

	public final byte[] getBlob(String _id) {
		Cursor cursor = null;
		byte[] blob = null;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// Selects the strings2[0] column, which saveImage fills with the blob, from the rows
			// matching the id. It returns null when nothing matches or the query throws.
			cursor = db.query(strings2[4], new String[] { strings2[0] }, strings2[106], new String[] { _id }, null, null, null);
			if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
				blob = cursor.getBlob(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return blob;
		}
		if (cursor != null) {
			try {
				cursor.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return blob;
	}

	/**
	 * Builds and discards a log string, then runs the strings2[108] statement with the identifier
	 * bound as its one parameter.
	 */
	public final void toChars(String identifier) {
		new StringBuilder(strings2[109]).append(identifier).toString();
		AdLog.trace();
		SQLiteDatabase db = this.getWritableDatabase();

		String sql = strings2[108];
		db.execSQL(sql, new Object[] { identifier });
	}

	/**
	 * Maps every row into a DownloadInfo the same way getDownload does, except that the id is not
	 * read; content goes through the same charset step, and a failure there leaves content at its
	 * default.
	 */
	public final List getDownloads() {
		List adFiles = new ArrayList();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = strings2[15];

		Cursor cursor = db.rawQuery(sql, null);
		DownloadInfo adFile = null;
		while (true) {
			if (cursor.moveToNext()) {
				adFile = new DownloadInfo();
				adFile.identifier = cursor.getString(cursor.getColumnIndex(strings2[12]));
				try {
					adFile.content = new String(cursor.getString(cursor.getColumnIndex(strings2[16])).getBytes(), strings2[13]);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				adFile.fileName = cursor.getString(cursor.getColumnIndex(strings2[21]));
				adFile.value = cursor.getString(cursor.getColumnIndex(strings2[5]));
				adFile.title = cursor.getString(cursor.getColumnIndex(strings2[19]));
				adFile.mime = cursor.getString(cursor.getColumnIndex(strings2[17]));
				adFile.path = cursor.getString(cursor.getColumnIndex(strings2[22]));
				adFile.extra = cursor.getString(cursor.getColumnIndex(strings2[18]));
				adFile.source = cursor.getString(cursor.getColumnIndex(strings2[14]));
			} else {
				cursor.close();
				return adFiles;
			}
			adFiles.add(adFile);
			new StringBuilder(strings2[20]).append(adFile.identifier).toString();
			AdLog.trace();
		}
	}

	/**
	 * Keys the map by the integer id, so a later row with the same id replaces an earlier one.
	 * Unlike getDownload, content is taken as stored, with no charset step.
	 */
	public final HashMap getDownloadMap() {
		HashMap downloads = new HashMap();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = strings2[99];

		Cursor cursor = db.rawQuery(sql, null);
		while (true) {
			if (!cursor.moveToNext()) {
				cursor.close();
				return downloads;
			}
			DownloadInfo adFile = new DownloadInfo();
			adFile.id = cursor.getInt(cursor.getColumnIndex(strings2[45]));
			adFile.identifier = cursor.getString(cursor.getColumnIndex(strings2[12]));
			adFile.content = cursor.getString(cursor.getColumnIndex(strings2[16]));
			adFile.fileName = cursor.getString(cursor.getColumnIndex(strings2[21]));
			adFile.value = cursor.getString(cursor.getColumnIndex(strings2[5]));
			adFile.title = cursor.getString(cursor.getColumnIndex(strings2[19]));
			adFile.mime = cursor.getString(cursor.getColumnIndex(strings2[17]));
			adFile.path = cursor.getString(cursor.getColumnIndex(strings2[22]));
			adFile.extra = cursor.getString(cursor.getColumnIndex(strings2[18]));
			adFile.source = cursor.getString(cursor.getColumnIndex(strings2[14]));
			downloads.put(adFile.id, adFile);
		}
	}

	/**
	 * Get downloads as a hashmap
	 */
	public final HashMap getAllDownloadMap() {
		// Same mapping and keying as getDownloadMap; the two differ only in the statement at
		// strings2[51].
		HashMap downloads = new HashMap();
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = strings2[51];

		Cursor cursor = db.rawQuery(sql, null);
		while (true) {
			if (!cursor.moveToNext()) {
				cursor.close();
				return downloads;
			}
			DownloadInfo adFile = new DownloadInfo();
			adFile.id = cursor.getInt(cursor.getColumnIndex(strings2[45]));
			adFile.identifier = cursor.getString(cursor.getColumnIndex(strings2[12]));
			adFile.content = cursor.getString(cursor.getColumnIndex(strings2[16]));
			adFile.fileName = cursor.getString(cursor.getColumnIndex(strings2[21]));
			adFile.value = cursor.getString(cursor.getColumnIndex(strings2[5]));
			adFile.title = cursor.getString(cursor.getColumnIndex(strings2[19]));
			adFile.mime = cursor.getString(cursor.getColumnIndex(strings2[17]));
			adFile.path = cursor.getString(cursor.getColumnIndex(strings2[22]));
			adFile.extra = cursor.getString(cursor.getColumnIndex(strings2[18]));
			adFile.source = cursor.getString(cursor.getColumnIndex(strings2[14]));
			downloads.put(adFile.id, adFile);
		}
	}

	/**
	 * Delete records matching the given clause
	 */
	public final void deleteWhere(String whereClause) {
		SQLiteDatabase db = this.getWritableDatabase();
		// The clause text is appended to the statement prefix as given and run without bound
		// parameters.
		String sql = strings2[34] + whereClause + "";
		db.execSQL(sql);
	}

	public final AdLauncher getLatestAd() {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = strings2[59];
		Cursor cursor = db.rawQuery(sql, null);
		int rows = 0;
		if (cursor != null) {
			rows = cursor.getCount();
			// Only the first row of the result is used, and null comes back when there are no
			// rows. The four decoded fields match the four that insertAd encodes.
			if (rows > 0) {
				cursor.moveToFirst();
				AdLauncher ad = new AdLauncher();
				ad.setAdContent(cursor.getString(cursor.getColumnIndex(strings2[57])));
				ad.setSlotId(cursor.getString(cursor.getColumnIndex(strings2[56])));
				ad.setDataUri(AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[12]))));
				ad.setReferrer(cursor.getString(cursor.getColumnIndex(strings2[62])));
				ad.setType(cursor.getInt(cursor.getColumnIndex(strings2[55])));
				ad.setSubType(cursor.getInt(cursor.getColumnIndex(strings2[61])));
				ad.setPackageName(AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[60]))));
				ad.setTitle(AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[63]))));
				ad.setLandingUrl(AdConfig.decode(cursor.getString(cursor.getColumnIndex(strings2[58]))));
				cursor.close();
				return ad;
			}
			cursor.close();
		}
		return null;
	}

	public final void updateStatus(String identifierColon, int state, int downloadId) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql = strings2[11];

		// Bound in the order download id, identifier, state, so the statement's placeholders must
		// follow that order.
		db.execSQL(sql, new Object[] { downloadId, identifierColon, state });
	}

	public final void getDatabaseFile(String identifier) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Runs the strings2[54] statement with the identifier bound; it returns nothing and opens
		// no file itself.
		String sql = strings2[54];
		db.execSQL(sql, new Object[] { identifier });
	}

	/**
	 * Get string value by key from the decoded key-value map
	 */
	public final String getStringValue(String string) {
		// Looks up the plain (decoded) key, because getKeyValueMap decodes keys; each call reads
		// and decodes the whole table.
		HashMap keyValueMap = getKeyValueMap();
		if (keyValueMap.containsKey(string)) {
			return (String) keyValueMap.get(string);
		}
		return null;
	}

	public final void updateName(String oldkey, String newkey) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Binds the new key first and the old key second, with neither passed through
		// AdConfig.encode.
		db.execSQL(strings2[82], new Object[] { newkey, oldkey });
	}

	public final void updateValue(String key, String value) {
		SQLiteDatabase db = this.getWritableDatabase();
		// Binds the value and key as given, value first, with no encoding step.
		db.execSQL(strings2[100], new Object[] { value, key });
	}

	/**
	 * Stores a blob with the current time; when more than 20 rows exist the
	 * first one is deleted.
	 */
	public final void saveImage(String id, byte[] data) {
		try {
			SQLiteDatabase db = getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(strings2[2], id);
			// The timestamp text is formatted with the pattern at strings2[98] in the default
			// locale and time zone.
			SimpleDateFormat dateFormat = new SimpleDateFormat(strings2[98]);
			String here = dateFormat.format(new Date());
			values.put(strings2[1], here);
			values.put(strings2[0], data);
			// strings2[3] is the null-column argument of SQLiteDatabase.insert; an insert that
			// fails, or throws, is ignored silently.
			db.insert(strings2[4], strings2[3], values);
		} catch (Exception e) {
		}
		try {
			SQLiteDatabase db = getWritableDatabase();
			Cursor c = db.query(strings2[4], null, null, null, null, null, null);
			// The cap is checked after inserting: the 21st row triggers one delete, leaving 20.
			// Only one row goes per call, so a larger table shrinks by one per save.
			if (c.getCount() > 20) {
				c.moveToFirst();
				db.execSQL(strings2[81] + c.getString(0));
			}
			if (c != null) {
				c.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Flips the first char of single-char input before decoding
	private static char[] toChars2(String s) {
		char[] c = s.toCharArray();
		if (c.length < 0x2) {
			c[0] = (char) (c[0] ^ 0x2e);
		}
		// Returns the same array that decode then changes in place, so no extra copy is made.
		return c;
	}

	// XORs each char with a repeating five-value key
	private static String decode(char[] c) {
		int length = c.length;
		for (int i = 0; length > i; i++) {
			char ch = c[i];
			char key;
			// The key depends on the position modulo 5; for example, index 7 gives 7 % 5 = 2 and
			// so key 0x46. Because XOR undoes itself, running decode on its own output restores
			// the input.
			switch (i % 5) {
			case 0:
				key = 0x2a;
				break;
			case 1:
				key = 0x10;
				break;
			case 2:
				key = 0x46;
				break;
			case 3:
				key = 0x53;
				break;
			default:
				key = 0x2e;
				break;
			}
			c[i] = (char) (ch ^ key);
		}
		// Interning means equal decoded values share one String instance.
		return new String(c).intern();
	}

}
