/*
 * Base class for table models: a subclass passes in its table name and key column, and these
 * methods run insert, delete, update, query and count on that table through the inherited mDb
 * handle. Callers in this program open a model before these calls and close it afterwards.
 */
package com.elrivo.postalwh.config;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;

public abstract class Model extends DbConfig {
	
	/**
	 * The table and key column used by every query below; both are fixed in the constructor.
	 */
	private String TABLE_NAME="";
	private String KEY_NAME="";
	
	public Model(Context ctx, String KEY_NAME, String TABLE_NAME) {
		super(ctx);
		this.TABLE_NAME = TABLE_NAME;
		this.KEY_NAME = KEY_NAME;
	}
	
	public long create(ContentValues initialValues) {
		return mDb.insert(TABLE_NAME, null, initialValues);
	}

	public Boolean delete(String id) {
		// Matches on the key column with a bound argument, so the id needs no quoting; returns
		// true only if at least one row was removed.
		return mDb.delete(TABLE_NAME, KEY_NAME + "=?", new String[] { String.valueOf(id) }) > 0 ? true : false;
	}
	
	/**
	 * The condition is inserted into the SQL as written, so callers must quote values themselves,
	 * as Continued does with sqlValue. A null condition deletes every row.
	 */
	public Boolean deleteByCondition(String Condition) {
		return mDb.delete(TABLE_NAME, Condition, null) > 0 ? true : false;
	}
	
	public Boolean truncate() {
		return mDb.delete(TABLE_NAME, null, null) > 0 ? true : false;
	}

	public Integer update(ContentValues args, String id) {
		return mDb.update(TABLE_NAME, args, KEY_NAME + "=?", new String[] { String.valueOf(id) });
	}

	/**
	 * Runs a DISTINCT query and moves the cursor to the first row, so the caller can read columns
	 * at once; fetchAll leaves the cursor before its first row.
	 */
	public Cursor fetchByCondition( String[] fields,String condition ) throws SQLException {
		Cursor mCursor = mDb.query(true, TABLE_NAME, fields,condition, null, null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	public Cursor fetchByKey(String id) throws SQLException {
		Cursor mCursor = mDb.query(true, TABLE_NAME, null, KEY_NAME + "=?", new String[] { String.valueOf(id) },
				null, null, null, null);
		if (mCursor != null) {
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor fetchAll(String[] fields,String Condition,String Orderby ) {
		return mDb.query(TABLE_NAME, fields, Condition, null,null, null, Orderby);
	}
	
	/**
	 * The condition's ? placeholders take selectionArgs (a String[]). The parameter is an Object so
	 * that calls passing a null order-by above still choose that form.
	 */
	public Cursor fetchAll(String[] fields,String Condition,Object selectionArgs ) {
		return mDb.query(TABLE_NAME, fields, Condition, (String[]) selectionArgs, null, null, null);
	}
	
	public Cursor fetchAllOrderby( String[] fields,String Condition,String Orderby) {		
		return mDb.query(TABLE_NAME, fields, Condition, null, null, null, Orderby); 
	}
	
	/**
	 * Selects only the key column and counts the returned rows, then closes the cursor. Returns 0
	 * if no cursor comes back.
	 */
	public Integer count(String Condition){
		Integer count = 0;
		
		Cursor mCursor = mDb.query(TABLE_NAME,new String[] { KEY_NAME },
				Condition, null, null, null, null);
		if (mCursor != null) {
			count = mCursor.getCount();
			mCursor.close();
		}
		return count;
	}
	
}
