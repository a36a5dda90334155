/*
 * Stores CarInfo records in an SQLite table and reads them back through the one instance that
 * getInstance hands out. Every public method builds its values or query, gets a writable database
 * from open, runs one statement and closes the database before it returns, so no connection or
 * cursor outlives a call. The update overloads only fill a ContentValues with the columns they
 * change and pass it to the private update, which runs the UPDATE by id. Reads that return whole
 * records turn each cursor row into a CarInfo through toCarInfo.
 */
package com.ralvenia.idgq50.idg_chinese_v2.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ralvenia.idgq50.idg_chinese_v2.model.CarInfo;

import java.util.ArrayList;

/**
 * The car table: one row per CarInfo, keyed by the car id. Each call opens the database through
 * the given Context and closes it again; calls are serialized.
 */
public class CommonDao {
    private static final String DATABASE_NAME = "idg.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes existing databases go through onUpgrade, which
     * as written leaves the table as it is.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_CAR_INFO = "car_info";
    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String STATUS = "status";
    private static final String LANGUAGE = "language";
    private static final String PROGRESS = "progress";
    private static final String VERSION_NAME = "version_name";
    private static final String VERSION_CODE = "version_code";
    /**
     * Selects one row by id, with the id bound as a string argument, so id 2 is passed as {"2"}.
     */
    private static final String WHERE_ID = ID + " = ?";
    private static CommonDao instance;

    private CommonDao() {
    }

    /**
     * Synchronized so two threads asking at once still get one instance, and so one object is the
     * lock for all the synchronized methods below.
     */
    public static synchronized CommonDao getInstance() {
        if (instance == null) {
            instance = new CommonDao();
        }
        return instance;
    }

    public synchronized void insertInCarInfoTable(Context context, CarInfo carInfo) {
        ContentValues values = new ContentValues();
        values.put(ID, carInfo.getId());
        values.put(NAME, carInfo.getName());
        values.put(STATUS, carInfo.getStatus());
        values.put(LANGUAGE, carInfo.getLanguage());
        values.put(PROGRESS, carInfo.getProgress());
        values.put(VERSION_NAME, carInfo.getVersionName());
        values.put(VERSION_CODE, carInfo.getVersionCode());
        SQLiteDatabase db = open(context);
        // The id is the primary key, so inserting an id already stored is rejected and insert
        // returns -1; that result is not read, and the stored row stays as it was.
        db.insert(TABLE_CAR_INFO, null, values);
        db.close();
    }

    /**
     * The highest car id stored, 0 when the table is empty.
     */
    public synchronized int getLastID(Context context) {
        SQLiteDatabase db = open(context);
        // Sorting ids descending with a limit of "1" leaves only the largest, so stored ids 1, 2
        // and 3 give 3.
        Cursor cursor = db.query(TABLE_CAR_INFO, new String[]{ID}, null, null, null, null, ID + " DESC", "1");
        int id = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        return id;
    }

    public synchronized ArrayList<CarInfo> getAllCarList(Context context) {
        ArrayList<CarInfo> list = new ArrayList<>();
        SQLiteDatabase db = open(context);
        // Ordered by id ascending, so the list follows the ids, not the order of insertion.
        Cursor cursor = db.query(TABLE_CAR_INFO, null, null, null, null, null, ID);
        while (cursor.moveToNext()) {
            list.add(toCarInfo(cursor));
        }
        cursor.close();
        db.close();
        return list;
    }

    /**
     * Null when no car has this id.
     */
    public synchronized CarInfo getCarInfo(Context context, int id) {
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query(TABLE_CAR_INFO, null, WHERE_ID, new String[]{String.valueOf(id)}, null, null, null);
        // The id is the primary key, so at most one row matches and moveToFirst alone decides
        // between a record and null.
        CarInfo carInfo = cursor.moveToFirst() ? toCarInfo(cursor) : null;
        cursor.close();
        db.close();
        return carInfo;
    }

    /**
     * The status as a number (1 = downloaded); 0 when the car is missing.
     */
    public synchronized int getStatus(Context context, int id) {
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query(TABLE_CAR_INFO, new String[]{STATUS}, WHERE_ID, new String[]{String.valueOf(id)}, null, null, null);
        // The status column holds text; getInt converts it, so "1" reads as 1 and text that is not
        // a number reads as 0.
        int status = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        cursor.close();
        db.close();
        return status;
    }

    /**
     * The car's language code; null when the car is missing.
     */
    public synchronized String getLanguageStatus(Context context, int id) {
        SQLiteDatabase db = open(context);
        Cursor cursor = db.query(TABLE_CAR_INFO, new String[]{LANGUAGE}, WHERE_ID, new String[]{String.valueOf(id)}, null, null, null);
        String language = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        db.close();
        return language;
    }

    /**
     * Not synchronized itself; the lock is taken in update, which does all the database work.
     */
    public void updateLanguageStatus(Context context, int id, String lang) {
        ContentValues values = new ContentValues();
        values.put(LANGUAGE, lang);
        update(context, id, values);
    }

    public void updateCarStatus(Context context, int id, String status, String lang) {
        ContentValues values = new ContentValues();
        values.put(STATUS, status);
        values.put(LANGUAGE, lang);
        update(context, id, values);
    }

    public void updateCarStatus(Context context, int id, String status) {
        ContentValues values = new ContentValues();
        values.put(STATUS, status);
        update(context, id, values);
    }

    public void updateStatus(Context context, int id, String status, String versionName, int versionCode) {
        ContentValues values = new ContentValues();
        values.put(STATUS, status);
        values.put(VERSION_NAME, versionName);
        values.put(VERSION_CODE, versionCode);
        update(context, id, values);
    }

    /**
     * Only the columns put into values change; an id with no row updates nothing and raises no
     * error.
     */
    private synchronized void update(Context context, int id, ContentValues values) {
        SQLiteDatabase db = open(context);
        db.update(TABLE_CAR_INFO, values, WHERE_ID, new String[]{String.valueOf(id)});
        db.close();
    }

    private SQLiteDatabase open(Context context) {
        // A new helper on each call; getWritableDatabase creates idg.db and runs onCreate the
        // first time the file does not exist.
        return new DatabaseHelper(context).getWritableDatabase();
    }

    /**
     * Reads columns by name, so the cursor must carry all seven; the null projections in
     * getAllCarList and getCarInfo provide them.
     */
    private CarInfo toCarInfo(Cursor cursor) {
        return new CarInfo(cursor.getInt(cursor.getColumnIndex(ID)),
                cursor.getString(cursor.getColumnIndex(NAME)),
                cursor.getString(cursor.getColumnIndex(STATUS)),
                cursor.getString(cursor.getColumnIndex(LANGUAGE)),
                cursor.getInt(cursor.getColumnIndex(PROGRESS)),
                cursor.getString(cursor.getColumnIndex(VERSION_NAME)),
                cursor.getInt(cursor.getColumnIndex(VERSION_CODE)));
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // An INTEGER PRIMARY KEY is the row id, so the ids given on insert are stored as they
            // are and each id appears once.
            db.execSQL("CREATE TABLE " + TABLE_CAR_INFO + " (" + ID + " INTEGER PRIMARY KEY, "
                    + NAME + " TEXT, " + STATUS + " TEXT, " + LANGUAGE + " TEXT, " + PROGRESS + " INTEGER, "
                    + VERSION_NAME + " TEXT, " + VERSION_CODE + " INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
