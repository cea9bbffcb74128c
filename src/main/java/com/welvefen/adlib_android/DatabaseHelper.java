/*
 * Opens, creates and versions an SQLite database for subclasses that supply onCreate and
 * onUpgrade, caching one open handle per helper. getWritableDatabase opens the database and,
 * inside a transaction, runs creation or upgrade when the stored version differs from 1.
 * getReadableDatabase reuses any open handle or tries the writable path, and on an SQLiteException
 * opens the file under external storage instead. The opening flag rejects reentrant opens made
 * from inside the callbacks.
 */
package com.welvefen.adlib_android;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Environment;

import java.io.File;

public abstract class DatabaseHelper {
    private static final String TAG = DatabaseHelper.class.getSimpleName();
	private SQLiteDatabase database = null;
    private final Context context;
    private final String name;
    private final SQLiteDatabase.CursorFactory cursorFactory;
    private final int version;
	private boolean opening = false;
    
    /**
     * The cursor factory is always null and the version always 1, so onUpgrade runs only for a
     * stored version other than 0 and 1, or in debug mode.
     */
    public DatabaseHelper(Context context, String name) {
        this.context = context;
        this.name = name;
        this.cursorFactory = null;
        this.version = 1;
    }
    
    /**
     * Builds a directory path under external storage and creates that directory when Environment
     * reports the state held in strings[2]; the file name is appended directly to that path.
     */
    private static File getDatabaseFile(String fileName)
    {
    	String sdcardPath = null;
    	
    	File sdcardDir;
    	if (Environment.getExternalStorageState().equals(strings[2])) {
      	  sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + strings[1];
      	  sdcardDir = new File(sdcardPath);
      	 	try
            {
      		 	boolean isSdcardDirExists = sdcardDir.exists();
                if (isSdcardDirExists == false) {
                	sdcardDir.mkdirs();
                }
            }
            catch (IllegalArgumentException e)
            {
                throw e;
            }
        }
        
        return new File(sdcardPath + fileName);
    }
    
    public abstract void onCreate(SQLiteDatabase db);
    
    public abstract void onUpgrade(SQLiteDatabase db);
    
    public final synchronized SQLiteDatabase getWritableDatabase()
    {
    	boolean debugMode = AdConfig.debugMode;
    	SQLiteDatabase db = null;
        
    	// Only an open, writable handle is reused; a read-only one left by getReadableDatabase is
    	// reopened here.
    	if (this.database != null && this.database.isOpen() && !this.database.isReadOnly())
        {
    		return this.database;
        }
        // Set while opening, so a call from within onCreate or onUpgrade on the same thread fails
        // at once instead of recursing.
        if (this.opening)
        {
          throw new IllegalStateException(strings[11]);
        }

        try
        {
          this.opening = true;
          // A null name gives an in-memory database that is never stored on disk.
          if (this.name == null) {
              db = SQLiteDatabase.create(null);
          } else if (name.indexOf("") != -1) {
                db = SQLiteDatabase.openOrCreateDatabase(this.name, this.cursorFactory);
          } else {
              db = this.context.openOrCreateDatabase(this.name, Context.MODE_PRIVATE, this.cursorFactory);
          }

          int i = db.getVersion();
          if (i != this.version)
          {
            // Creation or upgrade and the new version are committed together; if a callback
            // throws, the transaction rolls back and the stored version stays as it was.
            db.beginTransaction();
            try
            {
              if (i == 0)
              {
                onCreate(db);
                // in debug mode a new database is upgraded right after creation
                if (debugMode)
                {
                  onUpgrade(db);
                }
              }
              else
              {
                onUpgrade(db);
              }
              db.setVersion(this.version);
              db.setTransactionSuccessful();
            }
            finally
            {
              db.endTransaction();
            }
          }

        }
        catch (Throwable t)
        {
        	// Any failure clears the flag and closes the half-opened database before rethrowing,
        	// leaving the cached handle untouched.
        	this.opening = false;
        	if (db != null)
        	{
        		db.close();
        	}
        	throw t;
        }

        this.opening = false;
        
        // The previous handle, for example a read-only one, is closed only after the new one
        // opened successfully.
        if (this.database != null)
        {
        	try
        	{
        		this.database.close();
        	}
        	catch (Exception ignored)
        	{
        	}
        }

        this.database = db;

        return db;
    }
    
    public final synchronized SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = this.database;
        if (db != null && this.database.isOpen()) {
            return this.database;
        }

        if (this.opening) throw new IllegalStateException(strings[4]);

        try
        {
        	db = getWritableDatabase();
        	return db;
        }
        catch (SQLiteException e)
        {
        	// An in-memory database has no file to fall back to, so the error is rethrown.
        	if (this.name == null) throw e;
        	
        	StringBuilder message = new StringBuilder(strings[10]);
        	message.append(this.name);
        	message.append(strings[7]);
        	message.append(e.getMessage());
        	message.toString();
            AdLog.touch();
        }
        
        SQLiteDatabase fallback = null;

        try
        {
        	this.opening = true;

        	String path = getDatabaseFile(this.name).getPath();

            // The fallback file is opened read-write; a stored version other than 1 there is
            // reported as an SQLiteException naming both versions and the path.
            fallback = SQLiteDatabase.openDatabase(path, this.cursorFactory, SQLiteDatabase.OPEN_READWRITE);
            if (fallback.getVersion() != this.version)
            {
            	throw new SQLiteException(strings[3] + fallback.getVersion() + strings[5] + this.version + strings[8] + path);
            }

            StringBuilder message = new StringBuilder(strings[6]);
            message.append(this.name);
            message.append(strings[9]);
            message.toString();
            AdLog.touch();

            this.database = fallback;
            return this.database;
        }
        finally
        {
        	this.opening = false;

            // Closes the fallback only when it was not cached, which happens on the
            // version-mismatch path.
            if (fallback != null && fallback != this.database)
            {
        	fallback.close();
            }
        }
    }
    
    private static char[] toChars(String s){
    	char[] c = s.toCharArray();
    	if (c.length < 2) {
    		c[0] = (char) (c[0] ^ 29);
    	}
    	
    	return c;
    }
    
    private static String decode(char[] c){
    	int j = c.length;
    	
    	for(int i=0; j>i; i++){
    		
    		int k;
    		switch (i%5) {
			case 0:
				k = 107;
				break;
			case 1:
				k = 98;
				break;
			case 2:
				k = 54;
				break;
			case 3:
				k = 87;
				break;
			default:
				k = 29;
				break;
			}
    		c[i] = (char) (c[i]^k);
    	}
    	
    	return new String(c).intern();
    }
    
    private static final String strings[] = {
    	decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars("")),
		decode(toChars(""))
    };
}
