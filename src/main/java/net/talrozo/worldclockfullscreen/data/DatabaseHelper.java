/*
 * Copies the database file bundled in the app's assets into the app's database folder, then opens
 * that copy for reading and writing. createDataBase must run before openDataBase, because the open
 * passes no create flag and fails on a missing file. The open goes straight to SQLiteDatabase
 * rather than through getWritableDatabase, so the helper's onCreate and onUpgrade hooks are not
 * reached on that path. close releases that handle first, then the helper's own.
 */
package net.talrozo.worldclockfullscreen.data;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the app's copy of the database file shipped in assets. The copy is made once, so the
 * clocks stored in it are kept.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "worldclock.db";
	private static final int DB_VERSION = 1;
	private final Context mContext;
	private SQLiteDatabase mDataBase;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		this.mContext = context;
	}

	public void createDataBase() throws IOException {
		File dbFile = mContext.getDatabasePath(DB_NAME);
		if (!dbFile.exists()) {
			// getDatabasePath only names the file. On a fresh install its folder may not exist
			// yet, and FileOutputStream would fail without it.
			dbFile.getParentFile().mkdirs();
			InputStream in = mContext.getAssets().open(DB_NAME);
			OutputStream out = new FileOutputStream(dbFile);
			byte[] buffer = new byte[8192];
			int length;
			// read returns -1 at the end of the asset, which ends the loop. Each pass writes only
			// the bytes actually read, so a short last chunk is copied exactly.
			while ((length = in.read(buffer)) > 0) {
				out.write(buffer, 0, length);
			}
			out.close();
			in.close();
		}
	}

	public void openDataBase() throws SQLException {
		mDataBase = SQLiteDatabase.openDatabase(mContext.getDatabasePath(DB_NAME).getPath(), null, SQLiteDatabase.OPEN_READWRITE);
	}

	@Override
	public synchronized void close() {
		// mDataBase stays null until openDataBase succeeds, so a close before any open only closes
		// the helper.
		if (mDataBase != null) {
			mDataBase.close();
		}
		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The tables come with the shipped file.
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
