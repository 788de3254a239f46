/*
 * Reads and updates the Question table in the same bundled Quiz database the category helper uses,
 * and copies the asset into place on first access in the same way. getAllQuestions returns a
 * category's questions as an open Cursor. A flag column drives selection: setFlag sets it to 1 for
 * one question, getRandomNumber picks a random question whose flag is 0 within a category, and
 * setFlag_zero resets the flags of a whole category to 0. insertQuestions and deleteQuestions
 * refill the table. dropDatabse deletes the database file, so the next getter call copies the
 * asset again.
 */
package com.dalvolin.databasehandling;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.dalvolin.datamodel.QuestionDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHandlerQuestion extends SQLiteOpenHelper
{

    private static final String dbName = "Quiz";
    private static final int dbVersion = 1;
    private static final String TABLE_NAME = "Question";
    private static final String KEY_DOCID = "Id";
    private static final String KEY_QUESID = "ques_id";
    private static final String KEY_CATID = "cat_id";
    private static final String KEY_QUESTION = "question";
    private static final String KEY_ANS_A = "ans_a";
    private static final String KEY_ANS_B = "ans_b";
    private static final String KEY_ANS_C = "ans_c";
    private static final String KEY_ANS_D = "ans_d";
    /**
     * This column is absent from the insert values and from the getAllQuestions projection. Only
     * setFlag, setFlag_zero and getRandomNumber touch it.
     */
    private static final String FLAG = "flag";
    private Context context;
    private File dbFile;

    public DataBaseHandlerQuestion(Context context)
    {
        super(context, dbName, null, dbVersion);
        this.context = context;
        dbFile = context.getDatabasePath(dbName);
    }
    @Override
	public void onCreate(SQLiteDatabase db) {
		
	}
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	
	}
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			db.disableWriteAheadLogging();
		}
	}

	@Override
	public synchronized SQLiteDatabase getWritableDatabase() {
		
		// On first use, overwrite the freshly created database with the bundled one
		if (!dbFile.exists()) {	
			// The base getter creates the empty file first so that getPath yields a writable
			// target, and the asset copy then overwrites it.
			String target = super.getWritableDatabase().getPath();
			copyDataBase(target);
		}else{
			return super.getWritableDatabase();
		}
		
		return super.getWritableDatabase();
	}

	@Override
	public synchronized SQLiteDatabase getReadableDatabase() {
		
		// Same first-use copy as the writable path. The asset is copied only when the database
		// file does not exist yet.
		if (!dbFile.exists()) {	
			String target = super.getReadableDatabase().getPath();
			copyDataBase(target);
		}
		
		return super.getReadableDatabase();
	}
	
	/**
	 * Copies assets/database/Quiz over target, truncating it, in 1024-byte chunks. An IOException
	 * is only printed, which leaves the empty database in place.
	 */
	private void copyDataBase(String target) {
		final String DB_PATH = "database/";
		try {
			InputStream is = context.getAssets().open(DB_PATH+DataBaseHandlerQuestion.dbName);
			OutputStream os = new FileOutputStream(target, false);

			byte[] buffer = new byte[1024];
			int length;
			while ((length = is.read(buffer)) > 0) {
				os.write(buffer, 0, length);
			}
			os.flush();
			os.close();
			is.close();
			
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}

	public void opendb()
	{
		getReadableDatabase();
	}

	public void closebd()
	{
		this.close();
	}

	/**
	 * Returns a live Cursor over the questions whose cat_id equals selectedid, with columns from
	 * Id through ans_d in projection order. The database is left open so the cursor can be read,
	 * and the caller is responsible for closing the cursor.
	 */
	public Cursor getAllQuestions(String selectedid)
	{
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor cursor = db.query(TABLE_NAME, new String[] {KEY_DOCID, KEY_QUESID,
	            KEY_CATID, KEY_QUESTION, KEY_ANS_A, KEY_ANS_B, KEY_ANS_C, KEY_ANS_D},
	            KEY_CATID + " == ?",
	            selectedid == null ? null : new String[] { selectedid },
	            null, null, null);
	    return cursor;
	}
    
    /**
     * Deletes every question row. It returns true only when at least one row was removed.
     */
    public boolean deleteQuestions()
    {
        SQLiteDatabase db = this.getWritableDatabase();
        int n = db.delete(TABLE_NAME, null, null);
        db.close();
        if (n != 0)
        {
            return true;
        }

        return false;
    }
    
    /**
     * Inserts the questions one at a time without a transaction. The flag column is not set, so
     * new rows get whatever default the bundled schema defines. The first failed insert closes the
     * database and returns false, and earlier rows remain.
     */
    public boolean insertQuestions(ArrayList<QuestionDataModel> questiondata)
    {
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < questiondata.size(); i++)
        {

            ContentValues values = new ContentValues();
            // You don't need to insert the id.
            values.put(KEY_QUESID, questiondata.get(i).getQus_id());
            values.put(KEY_CATID, questiondata.get(i).getCat_id());
            values.put(KEY_QUESTION, questiondata.get(i).getQuestion());
            values.put(KEY_ANS_A, questiondata.get(i).getAns_a());
            values.put(KEY_ANS_B, questiondata.get(i).getAns_b());
            values.put(KEY_ANS_C, questiondata.get(i).getAns_c());
            values.put(KEY_ANS_D, questiondata.get(i).getAns_d());

            // Inserting Row
            long r = db.insert(TABLE_NAME, null, values);

            if (r < 0)
            {
                db.close();
                return false;
            }
        }
        db.close(); // Closing database connection
        return true;
    }
    
    /**
     * Deletes the Quiz database file, which holds the category table too. The next getter call
     * finds no file and copies the asset again.
     */
    public boolean dropDatabse(){
    	return context.deleteDatabase(dbName);
    }
    
    /**
     * Sets flag to 1 for the question whose ques_id is q_num. The UPDATE is sent through rawQuery,
     * so it executes when moveToFirst steps the cursor. Either the try block or the finally block
     * closes the cursor afterwards.
     */
    public void setFlag(int q_num){
    	SQLiteDatabase  db = this.getWritableDatabase();
    	Cursor c = null;
        try {
        	// With q_num 12 this builds "update Question set flag = 1 where  ques_id = 12".
        	c = db.rawQuery("update "+TABLE_NAME+" set "+ FLAG +" = 1 where  ques_id = " + q_num, null);
        	Log.e("zzz in DB.setFlag ", "set Flag");
        		if  (c.moveToFirst()) {
        			c.close();
        		}
        		if (c == null)
	        	{
	               return;
	        	}
        		
            
        } catch (Exception e) {
        	if (c != null) {
        		c.close();
    		} 
            return;
        } finally {
        	 if (c != null) {
        		 c.close();
        	 } 
        }     
    }
    
    /**
     * Resets flag to 0 for every question in category cat_num, so all of them can be picked by
     * getRandomNumber again. For example, 3 builds "... where  cat_id =3".
     */
    public void setFlag_zero(int cat_num){
    	SQLiteDatabase  db = this.getWritableDatabase();
    	Cursor c = null;
        try {
        	c = db.rawQuery("update "+TABLE_NAME+" set "+ FLAG +" = 0 where  "+KEY_CATID+" =" + cat_num, null);
        		if  (c.moveToFirst()) {
        			c.close();
        		}
        		if (c == null)
	        	{
	               return;
	        	}
        		
            
        } catch (Exception e) {
        	if (c != null) {
        		c.close();
    		} 
            return;
        } finally {
        	 if (c != null) {
        		 c.close();
        	 } 
        }
        
    }
    
    /**
     * Picks one question in catId whose flag is 0, in random order, and returns its ques_id. It
     * returns 0 when no such question exists or when the query throws an SQLiteException.
     */
    public int getRandomNumber(int catId){
    	
	    SQLiteDatabase db = this.getReadableDatabase();
	    Cursor c = db.query(TABLE_NAME, new String[] { KEY_QUESID,
	            KEY_CATID, FLAG }, "cat_id = "+catId+" and " + FLAG + " = 0", null, null, null, "random() limit 1");
	    int returnINT = 0;
	    
	    try
	    {
		    if (c != null)
		    {
		    	if  (c.moveToFirst())
		        {
		        	returnINT = c.getInt(0);
		        	Log.e(" returnINT 11 ", String.valueOf(returnINT));
		        	c.close();
		        }
		    }
	    }
	    catch (SQLiteException e)
		{
	    	Log.e(" returnINT 1111 ", "catch ");
		}
	    finally
		{
	    	if (c != null)
	        {
	        	c.close();
	        }
		}
	    // Logs the chosen id at error level before returning it.
	    Log.e(" returnINT ", String.valueOf(returnINT));
        return returnINT;
    }
}
