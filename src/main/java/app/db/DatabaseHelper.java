/*
 * Opens or creates a SQLite database file at a path and brings its stored schema version up to the
 * helper's version before handing it out. getWritableDatabase runs the abstract onCreate or
 * onUpgrade hook inside one transaction, then onOpen, and caches the opened database for later
 * calls. Any failure, or unusable external storage, yields null instead of an exception.
 */
package app.db;

import app.storage.SystemInfo;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

public abstract class DatabaseHelper {

	public abstract void onCreate(SQLiteDatabase db);

	public abstract void onUpgrade(SQLiteDatabase db, int oldVersion,
			int newVersion);

	public void onOpen(SQLiteDatabase db) {
	}

	private final String path;
	private final SQLiteDatabase.CursorFactory factory;
	private final int version;
	private SQLiteDatabase database = null;
	private boolean isOpening = false;
	private boolean isExternal = false;
	private Context context;

	public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		// Clamped to at least 1, so a stored version of 0 always means a new file that needs
		// onCreate.
		if (version < 1)
			version = 1;
		this.path = name;
		this.factory = factory;
		this.version = version;
		// Paths under external storage are flagged so that each open first checks the storage is
		// usable.
		this.isExternal = name != null && name.startsWith(Environment.getExternalStorageDirectory().getPath()); 
		this.context = context;
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		if(isExternal && !SystemInfo.isStorageUsable(context)){
			return null;
		}
		if (database != null && database.isOpen() && !database.isReadOnly())
			return database; // The database is already opened for business

		if (isOpening)
			return null; // Prevent a rentrant calls

		if (path == null)
			return null;

		SQLiteDatabase db = null;
		boolean success = false;
		try {
			isOpening = true;
			db = SQLiteDatabase.openOrCreateDatabase(path, factory);

			int version = db.getVersion();

			// Any mismatch runs a hook, including a stored version above the target, which reaches
			// onUpgrade with oldVersion greater than newVersion; e.g. stored 2 and target 3 calls
			// onUpgrade(db, 2, 3) and then stores 3.
			if (version != this.version) {
				db.beginTransaction();
				try {
					if (version == 0) {
						onCreate(db);
					} else {
						onUpgrade(db, version, this.version);
					}
					db.setVersion(this.version);
					db.setTransactionSuccessful();
				} catch (Throwable e) {
					throw e; // a failed create or upgrade fails the open
				} finally {
					db.endTransaction();
				}
			}
			onOpen(db);
			success = true;
		} catch (Throwable e) {
			/* Empty block */
		} finally {
			try {
				isOpening = false;
				if (success) {
					if (database != null) {
						try {
							database.close();
						} catch (Throwable e) {
							/* Empty block */
						}
					}
					// The new handle replaces the cached one, which is closed first so two handles
					// to the file are not kept.
					database = db;
				} else {
					if (db != null)
						db.close();
				}
			} catch (Throwable e) {
				/* Empty block */
			}
		}
		// A failed open yields null
		return success ? db : null;
	}

}
