/*
 * Thin wrapper over one writable SQLite database from MyDateHelper that stores city names in the
 * table named by MyDateHelper.TABLE_NAME. add, updatecityName and queryTheCursor call
 * MyDateHelper.update_TABLE_NAME() before building their SQL, so each takes the table name from
 * that shared static at the moment of the call. isDataTable reads the name as it currently stands.
 */
package com.dalnetro.win8launcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

public class DBManager {
    private MyDateHelper helper;
    private SQLiteDatabase db;
    private String cityName;
    private int id;

    public DBManager(Context context) {
        // Opened once here and held until closeDB.
        helper = new MyDateHelper(context);
        db = helper.getWritableDatabase();
    }

    public void add(String cityName) {
        MyDateHelper.update_TABLE_NAME();
        db.beginTransaction();
        try {

            // Passes null for the first column and binds the name as a parameter.
            db.execSQL("INSERT INTO " + MyDateHelper.TABLE_NAME
                    + " VALUES(null, ?)", new Object[] { cityName });

            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updatecityName(String cityNameNew) {
        MyDateHelper.update_TABLE_NAME();
        ContentValues newValues = new ContentValues();
        newValues.put("name", cityNameNew);
        queryTheCursor().close();
        // Changes only the row whose _id is 1.
        db.execSQL("update " + MyDateHelper.TABLE_NAME
                + " set name=? where _id=?", new Object[] { cityNameNew, 1 });

    }

    /**
     * Returns the name from the first row. On an empty table moveToFirst fails and getString
     * throws; isDataTable gives the row count, which can be checked first.
     */
    public String query() {
        Cursor c = queryTheCursor();
        c.moveToFirst();
        cityName = c.getString(c.getColumnIndex("name"));
        c.close();
        return cityName;
    }

    public long isDataTable() {
        String sql = "SELECT COUNT(*) FROM " + MyDateHelper.TABLE_NAME;
        SQLiteStatement statement = db.compileStatement(sql);
        long count = statement.simpleQueryForLong();
        statement.close();
        return count;
    }


    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor queryTheCursor() {
        MyDateHelper.update_TABLE_NAME();
        Cursor c = db.rawQuery("SELECT * FROM " + MyDateHelper.TABLE_NAME,
                null);

        return c;

    }

    public void closeDB() {
        db.close();
    }
}
