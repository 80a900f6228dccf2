/*
 * Stores download progress per thread in SQLite. The constructor makes sure the filedownlog table
 * exists in the database that DBOpenHelper.getDB returns. getData reads all rows for a download
 * path into a map keyed by thread id. update overwrites one thread's byte count, or inserts it the
 * first time. delete drops every row for a path. Each row is keyed by the pair of path and thread
 * id.
 */
package com.zenvinor.market4pad.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvinor.market4pad.db.DBOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps how far each thread of a download has come, in the filedownlog table of down.db, so
 * that a FileDownloader of the same url resumes where the last one stopped.
 */
public class FileService {
	private SQLiteDatabase db;

	public FileService(Context context) {
		db = DBOpenHelper.getDB(context);
		// IF NOT EXISTS lets every new FileService run this without error.
		db.execSQL("CREATE TABLE IF NOT EXISTS filedownlog(_id integer primary key autoincrement,"
				+ "downpath varchar(100), threadid INTEGER, downlength INTEGER)");
	}

	/**
	 * Thread id -> bytes that thread has written; empty when nothing is saved for path.
	 */
	public Map<Integer, Integer> getData(String path) {
		Map<Integer, Integer> data = new HashMap<Integer, Integer>();
		// path is bound as a parameter, so quotes in a URL need no escaping.
		Cursor cursor = db.rawQuery(
				"select threadid, downlength from filedownlog where downpath=?",
				new String[] { path });
		while (cursor.moveToNext()) {
			// If the same thread id appeared twice, the later row would win in the map.
			data.put(cursor.getInt(0), cursor.getInt(1));
		}
		cursor.close();
		return data;
	}

	/**
	 * Stores one thread's length, adding its row the first time.
	 */
	public void update(String path, int threadId, int downLength) {
		ContentValues values = new ContentValues();
		values.put("downlength", downLength);
		// update returns the number of rows changed; 0 means this path and thread have no row yet.
		// Example: the first call for thread 2 inserts a row, and later calls only rewrite
		// downlength.
		if (db.update("filedownlog", values, "downpath=? and threadid=?",
				new String[] { path, String.valueOf(threadId) }) == 0) {
			values.put("downpath", path);
			values.put("threadid", threadId);
			db.insert("filedownlog", null, values);
		}
	}

	public void delete(String path) {
		// After this, getData for the same path returns an empty map.
		db.delete("filedownlog", "downpath=?", new String[] { path });
	}
}
