/*
 * Opens the app's SQLite database through OrmLite and hands out one shared helper plus a cached
 * DAO for LocalVideo rows. getInstance fetches the helper from OpenHelperManager once and keeps it
 * in a static field, and getLocalVideoDao builds its DAO on first use and reuses it afterwards.
 * When the database file is first created, onCreate makes the LocalVideo table; onUpgrade only
 * logs, so existing tables stay as they are.
 */
package com.dortario.jinfu.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.kevin.library.util.Logger;
import com.dortario.jinfu.common.bean.database.LocalVideo;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    public static DatabaseHelper instance = null;

    private RuntimeExceptionDao<LocalVideo, Integer> localVideoDao = null;

    public DatabaseHelper(Context context) {
        // Database name and schema version 1; opening an existing file with a higher version
        // number makes the helper call onUpgrade instead of onCreate.
        super(context, "pingchangjinfu", null, 1);
    }

    /**
     * The synchronized method and the inner null check together mean OpenHelperManager is asked
     * only while instance is null, so every later call returns the same helper.
     */
    public synchronized static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = OpenHelperManager.getHelper(context,
                            DatabaseHelper.class);
                }
            }
            return instance;
        }
        return instance;
    }

    public RuntimeExceptionDao<LocalVideo, Integer> getLocalVideoDao() {
        if (localVideoDao == null) {
            localVideoDao = getRuntimeExceptionDao(LocalVideo.class);
        }
        return localVideoDao;
    }

    private void createTables() {
        try {
            // A SQLException here is printed and swallowed, so onCreate still returns normally
            // even though the table was not made.
            TableUtils.createTable(connectionSource, LocalVideo.class);
            getLocalVideoDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        Logger.log("db onCreate");
        createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        Logger.log("db onUpgrade");
    }

}
