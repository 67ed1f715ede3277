/*
 * Wraps SQLiteOpenHelper at a fixed schema version of 5 and builds the tables through
 * DaoTableUtils the first time the database is created; because onUpgrade is not defined here,
 * concrete subclasses must supply it.
 */
package com.prinovik.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库帮助类
 *
 */
public abstract class DatabaseHelper extends SQLiteOpenHelper {
	private String name;
	protected Context context;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		// The version passed here is the one the onCreate log message reports.
		super(context, name, factory, 5);
		this.name = name;
		this.context = context;
	}

	public String getName() {
		return name;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		Log.i("greenDAO", "Creating tables for schema version 5");
		DaoTableUtils.createTable(db, false);
	}
}
