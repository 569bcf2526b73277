/*
 * Stores calendar-style records (id, title, content, date, time) in one SQLite table and wraps
 * inserts, deletes, updates and lookups on it. Each write method opens the writable database into
 * the shared db field, runs one statement and closes the database in a finally block through
 * close(). The query methods return open cursors, which the caller has to close together with the
 * database. Raising the version drops the table and rebuilds it, so every stored row is lost.
 */
package com.telnerel.star.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 
 * 描述：命名数据库及相应表的创建、完成数据表的升级操作。
 */
public class T_ThemeDBHelper extends SQLiteOpenHelper {

    /**
     * @Fields TABLE_NAME:表名
     */
    public static final String TABLE_NAME = "t_records";
    
    public static final String TABLE_NAME_ZAN="theme_zan";
    /**
     * @Fields CREATE_TABLE:建表语句
     */
    private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME
            + " (calendar_id INTEGER PRIMARY KEY,calendar_title TEXT,calendar_content TEXT,calendar_date TEXT,calendar_time TEXT)";

    /**
     * Lets a caller choose the file name, cursor factory and version; the one-argument constructor
     * supplies the defaults.
     */
    public T_ThemeDBHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * @Fields DATABASE_NAME：数据库名称
     */
    private static final String DATABASE_NAME = "calendar.db";

    /**
     *@Fields DATABASE_VERSION:数据库版本
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Holds the database from the latest getWritableDatabase call; every method overwrites it, and
     * the write methods close it before they return.
     */
    private SQLiteDatabase db;

   /**
    * Opens calendar.db at version 1; raising DATABASE_VERSION makes the next open run onUpgrade.
    */
   public T_ThemeDBHelper(Context context) {
        this(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
 
    @Override
    public void onCreate(SQLiteDatabase db) {
    	//创建表
        db.execSQL(CREATE_TABLE);
    
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    	
    	// Any upgrade discards all rows, and onCreate then rebuilds an empty table with the
    	// current schema.
    	db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    	onCreate(db);
    }
    

	/**
	 * 添加操作
	 * @param title
	 * @param content
	 * @param recordDate
	 */
	public void insertRecord(String title, String content,
			String recordDate) {
		// Passes a null remind time, so calendar_time is stored as NULL, and the new row id is
		// thrown away.
		insertRecord(title, content, recordDate, null, false,
                false);
	}

    /**
     * 添加操作
     * 
     * @param title
     * @param content
     * @param recordDate
     * @param remindTime
     * @param shake
     * @param ring
     */
    public long insertRecord(String title, String content,
            String recordDate, String remindTime, boolean shake, boolean ring) {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("calendar_title", title);
        cv.put("calendar_content", content);
        cv.put("calendar_date", recordDate);
        cv.put("calendar_time", remindTime);

        try {
            // SQLiteDatabase.insert gives the new row id, or -1 when the insert fails.
            long i = db.insert(TABLE_NAME, null, cv);
            return i;
        } finally {
            close(db, null);
        }
    }
    
    /**
     * 根据id删除数据
     * 
     * @param id 删除的数据id
     * @throws SQLiteException
     */
    public long deleteRecord(int id) throws SQLiteException {
        db = this.getWritableDatabase();
        int a = 0;

        try {
            // The id is joined into the where clause, so id 5 gives "calendar_id=5"; a caught
            // exception leaves the count at 0, the same result as no matching row.
            a = db.delete(TABLE_NAME, "calendar_id=" + id, null);
        } catch (Exception e) {
        } finally {

            close(db, null);
        }
        return a;
    }

    /**
     * Closes the cursor before the database; the finally block still closes the database if
     * closing the cursor throws, and either argument may be null.
     */
    public void close(SQLiteDatabase db, Cursor c) {
        try {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }

        }
    }

    /**
     * 更新
     * 
     * @param id
     * @param title
     * @param content
     * @param recordTime
     */
    public long updateRecord(int id, String title, String content,
            String recordTime, boolean shake, boolean ring) {
        db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("calendar_id", id);
        cv.put("calendar_title", title);
        cv.put("calendar_content", content);
        cv.put("calendar_date", recordTime);
        String[] strs = { title };

        int tid;
        try {
            // Rows are selected by a title equal to the new title, and each matched row also has
            // its calendar_id set to the given id.
            tid = db.update(TABLE_NAME, cv,
                    "calendar_title=?", strs);
            Log.i("test", "id======id===" + tid);
        } finally {
            close(db, null);
        }
        // Returns the id argument, not the number of updated rows held in tid.
        return id;
    }

    /**
     * 根据年月日查询出id号
     * 
     * @param date
     */
    public int getMaxId(String date) {
        db = this.getWritableDatabase();
        Cursor cursor = db
                .rawQuery("select max(id) from t_records where record_date=?",
                        new String[] { String.valueOf(date) });
        // Reads the first column of the first row; the cursor and the database are left open.
        cursor.moveToFirst();
        return cursor.getInt(0);

    }

    /**
     * 
     * @param date
     */
    public Cursor query(String date) {
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(
                "select id,title from t_records where record_date=? order by id desc",
                new String[] { String.valueOf(date) });
        // The caller owns this cursor and has to close it.
        return cursor;

    }

    /**
     * 
     * @param id
     */
    public Cursor query(int id) {
        db = this.getWritableDatabase();
        Cursor cursor = db
                .rawQuery(
                        "select  title,content,shake,ring from t_records where id="
                                + id, null);
        return cursor;

    }

	public Cursor query(int beginIndex, int endIndex, int currentYear,
			int currentMonth) {
		// Returns null for every argument.
		return null;
	}
}
