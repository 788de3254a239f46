/*
 * Gives access to the Category table of a prebuilt SQLite database named Quiz, bundled in the
 * app's assets under database/. Both database getters first check whether the database file
 * exists. If it does not, they let the base helper create an empty database, copy the asset over
 * it and then return the helper's database. onCreate and onUpgrade are empty, so tables come only
 * from the copied asset. The list, delete and insert methods get the database from these getters
 * and close it before returning.
 */
package com.dalvolin.databasehandling;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import com.dalvolin.datamodel.CategoryDataModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DataBaseHandlerCategory extends SQLiteOpenHelper
{

    /**
     * DataBaseHandlerQuestion uses the same name, so both helpers open the same file and share one
     * asset copy.
     */
    private static final String dbName = "Quiz";
    /**
     * onUpgrade does nothing, so raising this number runs no migration.
     */
    private static final int dbVersion = 1;
    private static final String TABLE_NAME = "Category";
    private static final String KEY_DOCID = "Id";
    private static final String KEY_CATID = "cat_id";
    private static final String KEY_CATNAME = "cat_name";
    private static final String KEY_CATACCESSFLAG = "cat_access_flag";
    
    private Context context;
    private File dbFile;

    public DataBaseHandlerCategory(Context context)
    {
        super(context, dbName, null, dbVersion);
        this.context = context;
        // This file is checked for existence only. The copy target comes from the helper's own
        // getPath().
        dbFile = context.getDatabasePath(dbName);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);

        // Write-ahead logging is switched off on API 16 and later, where the method is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            db.disableWriteAheadLogging();
        }
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase()
    {
        // On first use, overwrite the freshly created database with the bundled one
        if (!dbFile.exists())
        {
            // Calling the base getter first creates the empty database file and its directory, so
            // getPath gives a location that FileOutputStream can write to. The copy then
            // overwrites that empty file.
            String target = super.getWritableDatabase().getPath();
            copyDataBase(target);
        }else{
            return super.getWritableDatabase();
        }
        
        // This is reached only after the first-use copy. An existing file returns earlier, in the
        // else branch.
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase()
    {

        if (!dbFile.exists())
        {
            String target = super.getReadableDatabase().getPath();
            copyDataBase(target);
        }

        return super.getReadableDatabase();
    }

    /**
     * Streams assets/database/Quiz into target in 1024-byte chunks. Because append is false,
     * whatever was there is truncated. An IOException is only printed, so a missing asset leaves
     * the empty database the helper just created.
     */
    private void copyDataBase(String target)
    {
        final String DB_PATH = "database/";
        try
        {
            InputStream is = context.getAssets().open(DB_PATH
                    + dbName);
            OutputStream os = new FileOutputStream(target, false);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop.
            while ((length = is.read(buffer)) > 0)
            {
                os.write(buffer, 0, length);
            }
            os.flush();
            os.close();
            is.close();

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opening for reading is enough to trigger the first-use asset copy.
     */
    public void opendb()
    {
        getReadableDatabase();
    }

    public void closebd()
    {
        close();
    }
    
    /**
     * Reads every row with no filter or ordering and builds one CategoryDataModel per row. Columns
     * are read by index in projection order: 0 is Id, 1 is cat_id, 2 is cat_name and 3 is
     * cat_access_flag. An empty table gives an empty list, because moveToFirst returns false.
     */
    public ArrayList<CategoryDataModel> getAllCategory()
    {
        ArrayList<CategoryDataModel> categoryData = new ArrayList<CategoryDataModel>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_NAME, new String[] {KEY_DOCID, KEY_CATID,
                KEY_CATNAME, KEY_CATACCESSFLAG}, null, null, null, null, null);
        if (cursor.moveToFirst())
        {
            do
            {
                CategoryDataModel cdata = new CategoryDataModel();
                cdata.setDoc_id(cursor.getString(0));
                cdata.setCat_Id(cursor.getString(1));
                cdata.setCat_Name(cursor.getString(2));
                cdata.setCat_Access_Flag(cursor.getInt(3));
                categoryData.add(cdata);
                // Logs each loaded row at error level, with the category id as the tag.
                Log.e("Cate No " + cdata.getCat_Id(), "Cat Name : "
                        + cdata.getCat_Name() + " Access Flog : "
                        + cdata.getCat_Access_Flag());
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return categoryData;
    }
    
    /**
     * Removes every category row. It returns true only if at least one row was deleted, so an
     * already empty table gives false.
     */
    public boolean deleteCategory()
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
     * Inserts the categories one at a time, outside any transaction. The first failed insert,
     * where insert returns -1, closes the database and returns false, and rows inserted before it
     * stay. An empty list inserts nothing and returns true.
     */
    public boolean insertCategories(ArrayList<CategoryDataModel> categorydata)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < categorydata.size(); i++)
        {
            ContentValues values = new ContentValues();
            // You don't need to insert the id.
            values.put(KEY_CATID, categorydata.get(i).getCat_Id());
            values.put(KEY_CATNAME, categorydata.get(i).getCat_Name());
            values.put(KEY_CATACCESSFLAG, categorydata.get(i)
                    .getCat_Access_Flag());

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
     * Sets the model's access flag to 1 and writes its id, name and flag back to the row with the
     * matching cat_id. The caller's model object is changed as well. It returns the number of rows
     * updated, for example 0 when no row has that cat_id.
     */
    public int updateCategory_Access_Flag(CategoryDataModel cmodel)
    {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues dataValue = new ContentValues();
        cmodel.setCat_Access_Flag(1);
        dataValue.put(KEY_CATID, cmodel.getCat_Id());
        dataValue.put(KEY_CATNAME, cmodel.getCat_Name());
        dataValue.put(KEY_CATACCESSFLAG, cmodel.getCat_Access_Flag());

        int r = db.update(TABLE_NAME, dataValue, KEY_CATID + " = ?",
                new String[] { String.valueOf(cmodel.getCat_Id()) });

        return r;
    }

}
