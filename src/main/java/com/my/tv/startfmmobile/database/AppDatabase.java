/*
 * Abstract database exposing one DAO; AppDatabase_Impl supplies the concrete schema and DAO.
 */
package com.my.tv.startfmmobile.database;

import app.cache.dao.UrlModelDao;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {

    public static AppDatabase instance;

    public abstract UrlModelDao getUrlModelDao();

}
