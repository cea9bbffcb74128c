package com.ads.view;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import strings.ResourceStrings;

/**
 * SQLite helper at schema version 1. onCreate runs one ResourceStrings statement. onUpgrade runs
 * another statement, then onCreate again.
 */
final class StoreDatabaseHelper extends SQLiteOpenHelper {

	StoreDatabaseHelper(Context context, String name) {
		super(context, name, null, 1);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(ResourceStrings.get(947));
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL(ResourceStrings.get(829));
		onCreate(db);
	}
}
