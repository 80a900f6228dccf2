/*
 * Writes and reads download bookkeeping in the shared SQLite database from DBOpenHelper.getDB,
 * using Home.home as the Context. Rows in downinfo are matched by iid, and rows in filesize are
 * matched by sid; both hold the soft id as text. Each write runs in its own transaction that is
 * ended in finally, so a statement that throws is rolled back.
 */
package com.zenvinor.market4pad.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenvinor.market4pad.Home;
import com.zenvinor.market4pad.SaveDownLoadState;
import com.zenvinor.market4pad.db.DBOpenHelper;

public class DownLoadHelper {

	public void UpdateDownInfoFileName(String softid, String filename) {
		SQLiteDatabase db = DBOpenHelper.getDB(Home.home);
		db.beginTransaction();
		try {
			db.execSQL(
					"update downinfo set filename=? where iid=?",
					new Object[] { filename, softid });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void UpdateDownInfoState2Over(String softid) {
		SQLiteDatabase db = DBOpenHelper.getDB(Home.home);
		db.beginTransaction();
		try {
			// Writes state 3 into the row, the value this method uses to mark the download as
			// finished.
			db.execSQL("update downinfo set state=? where iid=?",
					new Object[] { 3, softid });
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void UpdateProgress(String softid, int size, int progress) {
		// Once SaveDownLoadState.isExit is true, progress calls write nothing.
		if (!SaveDownLoadState.isExit) {
			SQLiteDatabase db = DBOpenHelper.getDB(Home.home);
			db.beginTransaction();
			try {
				db.execSQL(
						"update filesize set downedsize=? ,downedprogress=? where sid=?",
						new Object[] { size, progress, softid });
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

	}

	public int getDownLoadedSize(String id) {
		int downsize = 0;
		SQLiteDatabase db = DBOpenHelper.getDB(Home.home);
		db.beginTransaction();
		try {
			Cursor cursor = db.rawQuery(
					"select  downedsize from filesize where sid=?",
					new String[] { id });
			// Only the first matching row is read. With no matching row the result stays 0, and an
			// exception is caught and the value read so far is returned, 0 if none.
			while (cursor.moveToNext()) {
				downsize = cursor.getInt(0); // 获取第一列的值,第一列的索引从0开始
				break;
			}
			cursor.close();
			db.setTransactionSuccessful();
		} catch (Exception e) {
			return downsize;
		} finally {
			db.endTransaction();
		}
		return downsize;
	}

}
