/*
 * Opens or creates one SQLite database holding five tables of the same shape, each with an
 * autoincrement id and a name text column. It also keeps a static table name that callers choose
 * by number: they set table_key, call update_TABLE_NAME, and then read TABLE_NAME. Both static
 * fields are shared by every user of the class.
 */
package com.dalnetro.win8launcher;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDateHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "tanwei.db";
	private static final int DATABASE_VERSION = 1;

	public static String TABLE_NAME = "CityNameTable";
	/**
	 * Selector read by update_TABLE_NAME: values 1 to 5 map to tables, and anything else,
	 * including the initial 0, leaves TABLE_NAME unchanged.
	 */
	public static int table_key;

	public MyDateHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@SuppressLint("NewApi")
	public MyDateHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version, DatabaseErrorHandler errorHandler) {
		super(context, name, factory, version, errorHandler);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String cityName_table = "create table CityNameTable (_id integer primary key autoincrement,name text)";
		String codeStatus_table = "create table CodeStatuTable (_id integer primary key autoincrement,name text)";
		String register_table = "create table RegisterTable (_id integer primary key autoincrement,name text)";
		String filetime_table = "create table FileTimeTable (_id integer primary key autoincrement,name text)";
		String ledstatu_table = "create table LedStatuTable (_id integer primary key autoincrement,name text)";
		db.execSQL(cityName_table);
		db.execSQL(codeStatus_table);
		db.execSQL(register_table);
		db.execSQL(filetime_table);
		db.execSQL(ledstatu_table);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops all five tables and recreates them empty, so stored rows are
		// not carried over.
		for (String table : new String[] { "CityNameTable", "CodeStatuTable", "RegisterTable", "FileTimeTable", "LedStatuTable" }) {
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
		onCreate(db);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	public static void update_TABLE_NAME() {
		// The numbering does not follow creation order: 3 selects the city-name table, which is
		// also TABLE_NAME's starting value.
		switch (table_key) {
		case 1:
			TABLE_NAME = "CodeStatuTable";
			break;
		case 2:
			TABLE_NAME = "RegisterTable";
			break;
		case 3:
			TABLE_NAME = "CityNameTable";
			break;
		case 4:
			TABLE_NAME = "FileTimeTable";
			break;
		case 5:
			TABLE_NAME = "LedStatuTable";
			break;
		default:
			break;
		}
	}

}
