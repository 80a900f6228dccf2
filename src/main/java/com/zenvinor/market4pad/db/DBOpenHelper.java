/*
 * Opens the download database "down.db" at schema version 1 and hands out one shared helper and
 * one writable SQLiteDatabase through static methods. getDB is synchronized and opens the database
 * on its first call; later calls return that same object whatever Context they pass. CloseDB
 * closes it and clears the field, so the next getDB call reopens it. onCreate builds the downinfo
 * and filesize tables that DownLoadHelper reads and writes.
 */
package com.zenvinor.market4pad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

	private static DBOpenHelper instance;
	private static final String DBNAME = "down.db";
	private static final int VERSION = 1;

	/*
	 * 构造函数。helper 与 SQLiteDatabase db 都以单例方式全局持有，在需要用的地方进行操作
	 */
	public DBOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);

	}

	/**
	 * The helper keeps the first Context it is given, and later Contexts are ignored.
	 */
	public static DBOpenHelper getDBOpenHelper(Context context) {
		if (instance == null) {
			instance = new DBOpenHelper(context);
		}
		return instance;
	}

	private static SQLiteDatabase db = null;
	
	public static synchronized SQLiteDatabase getDB(Context context) {
		DBOpenHelper dbHelper = DBOpenHelper.getDBOpenHelper(context);
		if ((db == null)) {
			db = dbHelper.getWritableDatabase();
		}

		return db;
	}

	public static void CloseDB() {
		db.close();
		db = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// downinfo and filesize are linked only by matching text ids (iid and sid), with no
		// foreign key between them.
		db.execSQL("CREATE TABLE IF NOT EXISTS downinfo(_id integer primary key autoincrement,"
				+ "filename varchar(100), iid  varchar(100),"
				+ "state  INTEGER,appname varchar(100), appsize varchar(100), "
				+ "apprate  INTEGER(100), appversion varchar(100), "
				+ "appdtime  varchar(100), appimgurl varchar(100))");

		db.execSQL("CREATE TABLE IF NOT EXISTS filesize(_id integer primary key autoincrement,"
				+ "sid  varchar(100),"
				+ "downedsize INTEGER, downedprogress INTEGER )");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS filedownlog");
		onCreate(db);

	}
}
