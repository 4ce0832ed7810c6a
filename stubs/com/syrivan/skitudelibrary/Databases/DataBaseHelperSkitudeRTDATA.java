// Stand-in for the maker's library (com.syrivan.skitudelibrary), which is not published: the resort's
// real-time database. Its table resort_items holds the ids of the items the resort offers.
package com.syrivan.skitudelibrary.Databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DataBaseHelperSkitudeRTDATA extends SQLiteOpenHelper {
	private static DataBaseHelperSkitudeRTDATA instance;

	private DataBaseHelperSkitudeRTDATA(Context context) {
		super(context, "rtdata.db", null, 1);
	}

	public static synchronized DataBaseHelperSkitudeRTDATA getInstance(Context context) {
		if (instance == null) {
			instance = new DataBaseHelperSkitudeRTDATA(context.getApplicationContext());
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE resort_items (id INTEGER PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public ArrayList<Integer> getResortItemsArray() {
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM resort_items", null);
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(0));
		}
		cursor.close();
		return ids;
	}
}
