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
 * Keeps two tables in one file: the converted table holds conversion history for reuse checks, and
 * the ffmpeg history table holds the commands that were run. The column index constants below
 * follow the column order of the create statements in checkDatabase.
 */
public class DataHelper extends SQLiteOpenHelper {
	/*toConverted format:
	 * id orifile oriFormat orisize confile confFormat consize dateandtime
	 * time(ms) status(success, fail, cancel)
	 * 
	 * record convertion status and history for next-time reuse check
	 */
	private static final String TAG = "SQLiteOpenHelper";
    public static final String DATABASE_NAME = "andcon";
    public static final int DATABASE_VERSION = 1;  
      
    public static final String CONVERTED_TABLE_NAME = "converted";     
    public static final String IdStr="id";
    public static final String OriNameStr="oriname";
    public static final String OriFormatStr="oriformat";
    public static final String OriSizeStr="orisize";
    
    public static final String ConNameStr="conname";
    public static final String ConFormatStr="conformat";
    public static final String ConSizeStr="consize";
    public static final String ConTimeStr ="lasttime";
    public static final String WhenStr ="finishtime";
    /**
     * Converted table order: id 0, oriname 1, oriformat 2, orisize 3, conname 4, conformat 5,
     * consize 6, finishtime 7, lasttime 8, status 9. Keep these indexes in step with that create
     * statement.
     */
    public static final int IdCol = 0;
    public static final int OriNameCol = 1;
    public static final int StTimeCol=2;
    public static final int OriFormatCol = 2;
    public static final int OriSizeCol = 3;
    
    public static final int ConvertedNameCol = 4;
    public static final int ConvertedFormatCol = 5;
    public static final int ConvertedSizeCol = 6;
    public static final int WhenCol = 7;
    public static final int ConversionTimeCol = 8;
    public static final int StatusCol= 9;
    /**
     * Index into the ffmpeg history table, where the order is id 0, command 1, edtime 2, conlast
     * 3, status 4, result 5.
     */
    public static final int FFmpegConLastCol =3;
    
    public static final String StatusStr ="status";
    
    /**
     * Values written to the status column. ST_REUSE is negative so it cannot clash with the
     * positive outcome codes.
     */
    public static final int ST_SUCCESS=1;
    public static final int ST_FAIL=2;
    public static final int ST_CANCEL=3;
    public static final int ST_REUSE=-1;
    
    public static final String FFMPEG_TABLE_NAME = "ffmpeghistory";
    public static final String FFmpegCmdStr = "command";	
    public static final String FFmpegEdTimeStr ="edtime";//ending date and time of conversion
    public static final String FFmpegConLastStr ="conlast";//in string hour:mi:sec
    public static final String FFmpegStatusStr ="status";
    public static final String FFmpegResultStr ="result";
    
    public static final int FFmpegStatusCol =4;
    public static final int FFmpegResultCol =5;
    private Context context;  
    public SQLiteDatabase db;
	

    public DataHelper(Context context) {  
        // The file name is "andcon1". The unversioned methods use that same file, and the
        // versioned ones use it when version is 1.
        super(context, DATABASE_NAME+"1", null, DATABASE_VERSION); 
        this.context = context;
    }  
    
    /**
     * The file name is DATABASE_NAME followed by the version, so version 2 means asset and file
     * "andcon2". An IOException from the copy is rethrown as Error, so callers catching
     * IOException never see it.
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
        // Only copies when checkDatabase reports that the file could not be opened.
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
    	// The name is appended with no separator, so getDatabasePath must already end with one.
    	// The result of delete is ignored, so a missing file is not reported, and db is not closed
    	// first.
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
        	// Returns true whenever this open succeeds, even if a create statement below throws.
        	// The tables are created only if they are missing, so existing rows survive.
        	checkDB = SQLiteDatabase.openDatabase(CPUUtils.getCPUUtils(context).getDatabasePath() + DATABASE_NAME+"1", null, SQLiteDatabase.OPEN_READWRITE);   
            //Create all the table on creation  
            String checkTableSql=   "create table if not exists "+ DataHelper.CONVERTED_TABLE_NAME + 
            						" (" + IdStr +" INTEGER, "   
            						+ OriNameStr + " TEXT, "  
                                    + OriFormatStr +" TEXT," 
                                    + DataHelper.OriSizeStr +" INTEGER, " 
                                    + ConNameStr + " TEXT, " 
                    				+ ConFormatStr +" TEXT,"
                    				+ ConSizeStr +" INTEGER, "
                    				+ WhenStr +" TEXT, "
                    				+ ConTimeStr +" INTEGER,"
                    				+ StatusStr + " INTEGER);" ;  
            checkDB.execSQL(checkTableSql); 
            checkTableSql = "create table if not exists "+ FFMPEG_TABLE_NAME + 
			            " (" + IdStr +" INTEGER, "
			            + FFmpegCmdStr + " TEXT, "
			            + FFmpegEdTimeStr +" TEXT,"
			            + FFmpegConLastStr +" TEXT, "
			            + FFmpegStatusStr + " INTEGER, "
						+ FFmpegResultStr + " TEXT);";  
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
        	// Only opens the file. Unlike checkDatabase, it creates no tables.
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
    	// Closes the open handle before removing its file. The field keeps the closed object, so
    	// call an open method again before querying.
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
        // FileOutputStream truncates the target, so any existing file is fully replaced by the
        // asset.
        OutputStream myOutput = new FileOutputStream(outFileName);  
        
        byte[] buffer = new byte[1024];  
        int length;  
        // read returns -1 at end of stream, which ends the loop. Only the bytes read in each pass
        // are written.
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
        // Each open method replaces db without closing a handle opened earlier.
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
        // Closes the handle opened by the open methods. super.close only closes the helper's own
        // handle.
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
     * DATABASE_VERSION is 1 and nothing happens here, so raising the version changes no schema.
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
        // Requires an open method to have set db. All null arguments select every column and row
        // in the default order. The caller must close the cursor.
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
                "id=1", 
                null, 
                null, 
                null, 
                IdStr + " desc", 
                null);
    	
    	// moveToFirst is false on an empty result, so an empty list is returned. Only column 0 of
    	// each row is collected, as a string.
    	if (cursor.moveToFirst())
        {
            do
            {
                list.add(cursor.getString(IdCol));
            } while (cursor.moveToNext());
        }
    	if (cursor != null && !cursor.isClosed())
        {
            cursor.close();
        }
    	return list;
    	
    }
    

	

}
