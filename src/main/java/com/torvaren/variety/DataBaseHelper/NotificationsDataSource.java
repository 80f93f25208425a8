/*
 * Reads and writes notification rows through a writable database obtained from MySQLiteHelper. The
 * constructor opens that database at once, so insertNotifications and getAllNotifications work
 * straight away. After close() the handle is closed, and open() must run before either method is
 * used again. Rows come back as NotificationsModel objects, highest id first.
 */
package com.torvaren.variety.DataBaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.torvaren.variety.Models.NotificationsModel;

import java.util.ArrayList;

public class NotificationsDataSource {
    private SQLiteDatabase sqLiteDatabase;
    private MySQLiteHelper mySQLiteHelper;

    public NotificationsDataSource(Context context) {
        mySQLiteHelper = new MySQLiteHelper(context);
        sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
    }

    /**
     * Asks the helper for the writable database again; this is needed after close() has shut the
     * previous handle.
     */
    public void open() throws SQLException {
        sqLiteDatabase = mySQLiteHelper.getWritableDatabase();
    }

    public void close() {
        mySQLiteHelper.close();
    }

    public void insertNotifications(String title, String message) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MySQLiteHelper.NOTIFICATION_TEXT, title);
        contentValues.put(MySQLiteHelper.NOTIFICATION_MESSAGE, message);
        // New rows always start with status 0; the id is left out so that SQLite assigns it.
        contentValues.put(MySQLiteHelper.NOTIFICATION_STATUS, 0);
        sqLiteDatabase.insert(MySQLiteHelper.Notification_TABLE, null, contentValues);
    }

    public ArrayList<NotificationsModel> getAllNotifications() {
        ArrayList<NotificationsModel> notificationModelArrayList = new ArrayList<>();
        // Ordering by id descending puts the highest ids first; those are normally the latest
        // inserts.
        String selectQuery = " SELECT * FROM " + MySQLiteHelper.Notification_TABLE+ " order by "+MySQLiteHelper.Notification_ID+" DESC ";
        Cursor cursor = sqLiteDatabase.rawQuery(selectQuery, null);
        // An empty table makes moveToFirst return false, so the loop is skipped and an empty list
        // is returned; the cursor is closed in both cases.
        if (cursor.moveToFirst()) {
            do {
                NotificationsModel notificationsModel = new NotificationsModel();
                notificationsModel.setNotificationId(cursor.getInt(cursor.getColumnIndex(MySQLiteHelper.Notification_ID)));
                notificationsModel.setNotificationTitle(cursor.getString(cursor.getColumnIndex(MySQLiteHelper.NOTIFICATION_TEXT)));
                notificationsModel.setNotificationMessage(cursor.getString(cursor.getColumnIndex(MySQLiteHelper.NOTIFICATION_MESSAGE)));
                notificationsModel.setNotificationStatus(cursor.getInt(cursor.getColumnIndex(MySQLiteHelper.NOTIFICATION_STATUS)));
                notificationModelArrayList.add(notificationsModel);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return notificationModelArrayList;
    }
}
