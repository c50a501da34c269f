package roman10.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import roman10.amc.builddependent.CPUUtils;

/**
 * Helper for the video cache database, a single table of paths.
 *
 */
public class DataHelperVideoCache extends SQLiteOpenHelper {
	/**
	 * This helper keeps one table with a single text column of paths.
	 */
	private static final String TAG = "DataHelperVideoCache";
    public static final String DATABASE_NAME = "cache";
    public static final int DATABASE_VERSION = 1;  
      
    public static final String VIDEO_CACHE_TABLE_NAME = "video_cache";     
    public static final String PathStr="path";
    
    public static final int PathCol = 0;
    
    private Context context;  
    public SQLiteDatabase db;
	

    public DataHelperVideoCache(Context context) {  
        // The file name is "cache1". The unversioned methods use that same file, and the versioned
        // ones use it when version is 1.
        super(context, DATABASE_NAME+"1", null, DATABASE_VERSION); 
        this.context = context;
    }  
    
    /**
     * The file name is DATABASE_NAME followed by the version, so version 2 means asset and file
     * "cache2". A copy failure is rethrown as Error rather than IOException.
     */
    public void createDatabaseByVersion(int version) throws IOException{  
        boolean dbExist = check_database_exist_by_version(version);  
        if (!dbExist) {  
            //By calling this we can create an empty database in default system path
        	//so we can overwrite it with the database
            this.getReadableDatabase();  
            try {  
                copyDatabaseByVersion(version);  
            } catch (IOException e) {  
                if (e !=null && e.getMessage() != null) Log.e(TAG, e.getMessage());
                if (e !=null)e.printStackTrace();
                throw new Error("Error copying database");  
            }
        }  
    }
    
    /** 
     * Creates the database when none exists yet.
     */  
    public void createDatabaseIfNotExist() throws IOException{  
        boolean dbExist = checkDatabase();  
        if (!dbExist) {  
            //By calling this we can create an empty database in default system path
        	//so we can overwrite it with the database
            this.getReadableDatabase();  
            try {  
                copyDatabase();  
            } catch (IOException e) {  
                if (e !=null && e.getMessage() != null) Log.e(TAG, e.getMessage());
                if (e !=null)e.printStackTrace();
                throw new Error("Error copying database");  
            }
        }  
    }
    /**
     *	Delete the database file.
     *
     */
    public void delete_database() throws IOException
    {
    	// No separator is inserted, so getDatabasePath must end with one. The delete result is
    	// ignored, and db is not closed first.
    	String l_path =CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME+"1";		    	
    	File f = new File(l_path);
    	f.delete();
    	
    }
    /** 
     * Check if the database alrady exists to avoid re-copying the file each time you open the application. 
     * @return true if it exists, false if it doesn't 
     */  
    private boolean checkDatabase() {     
        SQLiteDatabase checkDB = null;     
        try{     
        	// Opened read-write so the create statement can run. Returns true whenever this open
        	// succeeds, even if creating the table throws.
        	checkDB = SQLiteDatabase.openDatabase(CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME+"1", null, SQLiteDatabase.OPEN_READWRITE);   
            //Create all the table on creation  
            String checkTableSql=   "create table if not exists "+ DataHelperVideoCache.VIDEO_CACHE_TABLE_NAME + 
            						" (" + PathStr +" TEXT);" ;  
            checkDB.execSQL(checkTableSql);
             
        }catch(SQLiteException e){   
            //database does't exist yet.  
        	if (e !=null && e.getMessage() != null) Log.e(TAG, e.getMessage());
        	if (e !=null)e.printStackTrace();
        }     
        if(checkDB != null){  
            checkDB.close();     
        }     
        return checkDB == null ? false : true;     
    }  
    
    public boolean check_database_exist_by_version(int version) {     
        SQLiteDatabase checkDB = null;     
        String l_path = "";
        l_path = CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME + String.valueOf(version);
        
        try{     
        	// A missing or unreadable file makes the open throw, which yields false. No table is
        	// created here.
        	checkDB = SQLiteDatabase.openDatabase(l_path, null, SQLiteDatabase.OPEN_READONLY);   
             
        }catch(SQLiteException e){   
            //database does't exist yet.  
        	if (e !=null && e.getMessage() != null) Log.e(TAG, e.getMessage());
        	if (e !=null)e.printStackTrace();
        	return false;
        }     
        if(checkDB != null){  
            checkDB.close();     
        }     
        return checkDB == null ? false : true;     
    }  
    
    public void delete_database_by_version(int version )
    {
    	// Closes the handle before deleting the file. The field still holds the closed object
    	// afterwards.
    	if(db != null){  
            db.close();     
        } 
    	
    	String l_path = "";
    	l_path = CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME + String.valueOf(version);
        		    	
    	File f = new File(l_path);
    	f.delete();
    }
    /**
     * Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled. 
     * */  
    private void copyDatabase() throws IOException{    	  
        InputStream myInput = context.getAssets().open(DATABASE_NAME+"1");  
        String outFileName = CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME+"1";
        // The target is truncated, so the asset replaces the whole file.
        OutputStream myOutput = new FileOutputStream(outFileName);  
        
        byte[] buffer = new byte[1024];  
        int length;  
        // Stops at end of stream (-1) and writes only the bytes read in each pass.
        while ((length = myInput.read(buffer))>0){  
            myOutput.write(buffer, 0, length);  
        }  
        myOutput.flush();
        myOutput.close();  
        myInput.close();  
    }  
    
    private void copyDatabaseByVersion(int version) throws IOException{    	  
        String inFileName = "";
        inFileName = DATABASE_NAME + version;           
        InputStream myInput = context.getAssets().open(inFileName);
        String outFileName = "";
        outFileName = CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME + version;
        OutputStream myOutput = new FileOutputStream(outFileName);  
        
        byte[] buffer = new byte[1024];  
        int length;  
        while ((length = myInput.read(buffer))>0){  
            myOutput.write(buffer, 0, length);  
        }  
        myOutput.flush();
        myOutput.close();  
        myInput.close();  
    }
    /** 
     * This is where we choose to open by read only mode 
     */  
    public void openDatabaseForRead() throws SQLException{    	
        String myPath = CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME+"1";  
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);  
    } 
    
    /** 
     * This is where we choose to open by read only mode 
     */  
    public void openDatabaseByVersionForRead(int version) throws SQLException{    	
        String myPath = "";
        myPath = CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME + version;  
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READONLY);  
    } 
    /** 
     * This is to open with write mode
     */  
    public void openDatabaseForWrite() throws SQLException{    	
        String myPath = CPUUtils.getCPUUtils(context).getDatabasePath () + DATABASE_NAME+"1";  
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);  
    }
    
    /** 
     * This is to open with write mode
     */  
    public void openDatabaseByVersionForWrite(int version) throws SQLException{    	
        String myPath = CPUUtils.getCPUUtils(context).getDatabasePath () + DATABASE_NAME + version;  
        db = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);  
    }
 
      
    @Override  
    public synchronized void close() {     
        // Closes the manually opened handle first, then the helper's own.
        if(db != null){  
            db.close();     
        }     
        super.close();     
    }   
      
    @Override 
    public void onCreate(SQLiteDatabase db) { 
        //we do nothing because the database are created through the manager methods 
    } 
    
    /**
     * Empty, so changing DATABASE_VERSION alters no schema.
     */
    @Override 
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    { 
        //we do nothing because the database are created through the manager methods      
    }  
      
    
    
    /** 
     * Get a cursor of all entries 
     *  
     * @return the cursor 
     */ 
    public Cursor getSelectAllCursor(String pTableName)  
    { 
        // db must be opened first. Returns every row and column, and the caller closes the cursor.
        return db.query(pTableName, 
            null, 
            null, 
            null, 
            null, 
            null, 
            null, 
            null);  
    } 
   /**
    * select all the fields, should be limited in future    
    */
    public List selectAll(String pTableName)
    {
    	List list = new ArrayList();
    	Cursor cursor = db.query(pTableName, 
                null, 
                null, 
                null, 
                null, 
                null, 
                PathStr + " desc", 
                null);
    	
    	// An empty result gives an empty list. Only column 0 of each row is read, as a string.
    	if (cursor.moveToFirst())
        {
            do
            {
                list.add(cursor.getString(PathCol));
            } while (cursor.moveToNext());
        }
    	if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
    	return list;
    	
    }
    

	

}
