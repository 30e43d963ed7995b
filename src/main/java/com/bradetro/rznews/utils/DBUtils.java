/*
 * Stores collected items in a SQLite table whose rows hold a name, time, url and type, with
 * insert, delete by url, delete all, an existence check and a full listing. Every method is
 * synchronized on the helper, so calls through one instance run one at a time.
 */
package com.bradetro.rznews.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBUtils extends SQLiteOpenHelper {

	public DBUtils(Context context) {
		super(context, "collect.db", null, 1);
	}

	@Override
	public synchronized void onCreate(SQLiteDatabase db) {
		db.execSQL("create table t_collector(_id integer primary key,name varchar(20)," +
				"time varchar(100),url varchar(100),type varchar(100))");
	}
	
	@Override
	public synchronized void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version increase drops the table and recreates it empty, so stored rows are lost.
		if(newVersion > oldVersion){
			db.execSQL("drop table if exists t_collector");
			onCreate(db);
		}
	}
	
	public synchronized void collect(String name,String time,String url,String type){
		SQLiteDatabase db = getWritableDatabase();
		// url has no unique constraint, so collecting the same url twice stores two rows;
		// delCollect later removes both.
		db.execSQL("insert into t_collector(name,time,url,type) values(?,?,?,?)",new Object[]{name , time , url , type});
		db.close();
	}
	
	public synchronized void delCollect(String url){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from t_collector where url=?",new Object[]{url});
		db.close();
	}
	
	public synchronized void cleanCollect(){
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from t_collector");
		db.close();
	}
	
	public synchronized boolean isCollected(String url){
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from t_collector where url=?",new String[]{url});
		// True when at least one row matches; a null cursor counts as not collected.
		boolean collected = cursor != null && cursor.moveToNext();
		if(cursor != null){
			cursor.close();
		}
		return collected;
	}
	
	public synchronized Cursor showCollector(){
		SQLiteDatabase db = getReadableDatabase();
		// The database is left open because the returned cursor reads from it; the caller closes
		// the cursor.
		return db.rawQuery("select * from t_collector",null);
	}
}
