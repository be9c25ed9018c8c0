package com.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.utils.Utils;

import java.io.IOException;

/**
 * Opens the game's database. On the first open it is created from the SQL statements in
 * assets/wordsearch.sql: the words table with every pack, and the empty wordlist table.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "wordsearch.db";
	private static final String DB_SQL = "wordsearch.sql";
	private Context context;

	public DataBaseHelper(Context context) {
		// onCreate runs only when wordsearch.db does not exist yet, so an edited wordsearch.sql
		// reaches only a newly created database.
		super(context, DB_NAME, null, 1);
		this.context = context;
	}

	public void openDataBase() {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		try {
			// Pieces that are only whitespace, such as the text after the last ';', are skipped.
			for (String sql : new String(Utils.getFileData(context, DB_SQL), "UTF-8").split(";"))
				if (sql.trim().length() > 0)
					db.execSQL(sql);
		} catch (IOException e) {
			// Rethrown as an unchecked exception, since onCreate cannot declare IOException.
			throw new SQLException("Cannot read " + DB_SQL, e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
