/*
 * Creates the local SQLite database with one notifications table; the Android open-helper runs
 * onCreate when the database file is new and onUpgrade when DATABASEVERSION rises above the stored
 * version. The public column constants let the data source build its queries from the same names.
 */
package com.torvaren.variety.DataBaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {

    /**
     * INTEGER PRIMARY KEY makes the id column an alias of the SQLite rowid, so an insert that
     * leaves it out gets an id assigned.
     */
    private final String TableNotifications = " CREATE TABLE IF NOT EXISTS "
            + Notification_TABLE + " (" + Notification_ID+ " INTEGER PRIMARY KEY "
            + " ," + NOTIFICATION_TEXT + " TEXT "
            + " ," + NOTIFICATION_MESSAGE + " TEXT "+ " ," + NOTIFICATION_STATUS + " INTEGER " + " );";

    public static final int DATABASEVERSION = 1;
    public static final String DATABASENAME = "Variety.db";

    public MySQLiteHelper(Context context) {
        super(context, DATABASENAME, null, DATABASEVERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TableNotifications);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table, and every stored notification with it, before recreating it
        // empty.
        db.execSQL(" DROP TABLE IF EXISTS " + Notification_TABLE);
        onCreate(db);
    }

    public static final String Notification_ID = "notificationId";
    public static final String Notification_TABLE = "NotificationTable";
    public static final String NOTIFICATION_TEXT = "notificationText";
    public static final String NOTIFICATION_MESSAGE = "notificationMessage";
    public static final String NOTIFICATION_STATUS = "notificationStatus";
}
